/*
 * Fills a notification row from a YLNotificationCell directly, with no LiveData: setCell sets the
 * date, icon, title, body, image and the root's click handler in one pass, so it must be called
 * again for the row to change. The cell must not be null, since its getters are called at once.
 */
package li.yapp.sdk.databinding;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;

import li.yapp.sdk.R;
import li.yapp.sdk.features.notification.presentaion.entity.YLNotificationCell;

/**
 * Binding of cell_notification.xml: type icon and date, title, body and image of a notification;
 * a tap goes to the cell.
 */
public class CellNotificationBinding implements ViewBinding {

    private final View root;
    public final LinearLayout dateContainer;
    public final ImageView icon;
    public final TextView date;
    public final TextView title;
    public final TextView body;
    public final ImageView image;
    private YLNotificationCell cell;

    private CellNotificationBinding(View root) {
        this.root = root;
        dateContainer = root.findViewById(R.id.date_container);
        icon = root.findViewById(R.id.icon);
        date = root.findViewById(R.id.date);
        title = root.findViewById(R.id.title);
        body = root.findViewById(R.id.body);
        image = root.findViewById(R.id.image);
    }

    public static CellNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CellNotificationBinding(inflater.inflate(R.layout.cell_notification, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }

    public YLNotificationCell getCell() {
        return cell;
    }

    public void setCell(YLNotificationCell cell) {
        this.cell = cell;
        // A null date gives empty text; otherwise it is formatted with the device's medium date
        // format, which follows the user's locale.
        date.setText(cell.getDate() == null ? "" : DateFormat.getMediumDateFormat(root.getContext()).format(cell.getDate()));
        // An empty icon URL hides the icon and skips the Glide load.
        icon.setVisibility(cell.getIcon().isEmpty() ? View.GONE : View.VISIBLE);
        if (!cell.getIcon().isEmpty()) {
            Glide.with(icon).load(cell.getIcon()).into(icon);
        }
        title.setText(cell.getTitle());
        title.setVisibility(cell.getTitleVisibility());
        body.setText(cell.getBody());
        body.setVisibility(cell.getBodyVisibility());
        // The image's visibility comes from the cell, and a load is started only for a non-empty
        // URL.
        image.setVisibility(cell.getImageVisibility());
        if (!cell.getImage().isEmpty()) {
            Glide.with(image).load(cell.getImage()).into(image);
        }
        // The method reference passes the tapped root view to the cell's onClick.
        root.setOnClickListener(cell::onClick);
    }
}
