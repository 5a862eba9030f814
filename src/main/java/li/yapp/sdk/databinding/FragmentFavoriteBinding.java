/*
 * Wraps an already inflated favorites view and finds the card list, the empty message and the
 * toolbar beneath it. It inflates nothing, so bind is the only factory.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;

/**
 * Binding of fragment_favorite.xml: the cards, the message shown when there are none, and the
 * gallery's toolbar.
 */
public class FragmentFavoriteBinding implements ViewBinding {

    private final View root;
    public final RecyclerView recyclerView;
    public final TextView emptyMessage;
    public final LinearLayout favoriteToolbar;

    private FragmentFavoriteBinding(View root) {
        this.root = root;
        // The list and message ids are camelCase while the toolbar's is snake_case; each must
        // match the id written in the layout exactly.
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyMessage = root.findViewById(R.id.emptyMessage);
        favoriteToolbar = root.findViewById(R.id.favorite_toolbar);
    }

    public static FragmentFavoriteBinding bind(View root) {
        return new FragmentFavoriteBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
