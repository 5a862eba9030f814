/*
 * Holds the share-menu cell's icon and title views, found once under the inflated root, and pushes
 * a share item into them. A caller gets an instance from inflate and then calls setItem, which
 * stores the item and redraws both views in the same call.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.model.YLShareItem;

/**
 * Binding of cell_share_menu.xml: the item's icon and title.
 */
public class CellShareMenuBinding implements ViewBinding {

    private final View root;
    public final ImageView icon;
    public final TextView title;
    private YLShareItem item;

    private CellShareMenuBinding(View root) {
        this.root = root;
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
    }

    public static CellShareMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CellShareMenuBinding(inflater.inflate(R.layout.cell_share_menu, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }

    public YLShareItem getItem() {
        return item;
    }

    public void setItem(YLShareItem item) {
        this.item = item;
        // A null item clears the icon with resource id 0 and the title with null text, so a reused
        // cell shows nothing left over from its previous item.
        icon.setImageResource(item == null ? 0 : item.getRes());
        title.setText(item == null ? null : item.getTitle());
    }
}
