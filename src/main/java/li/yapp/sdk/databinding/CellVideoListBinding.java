/*
 * Finds a video list cell's text and image views under a LinearLayout root, with cellContainer
 * being that same root object. inflate always inflates detached and adds the view to the parent
 * only on request, so the cast in bind always sees the layout's own root.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;

/** View binding of cell_video_list.xml (a plain layout: views only, no expressions). */
public final class CellVideoListBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final LinearLayout cellContainer;
    public final TextView text;
    public final ImageView imageView;

    private CellVideoListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        cellContainer = rootView;
        text = rootView.findViewById(R.id.text);
        imageView = rootView.findViewById(R.id.imageView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CellVideoListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false here keeps the returned view as the inflated layout root; with attach true
        // the inflater would return parent instead.
        View root = inflater.inflate(R.layout.cell_video_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CellVideoListBinding bind(View view) {
        // The cast throws ClassCastException if the view passed in is not a LinearLayout.
        return new CellVideoListBinding((LinearLayout) view);
    }
}
