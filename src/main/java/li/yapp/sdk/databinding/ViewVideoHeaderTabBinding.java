/*
 * Wraps the video header tab. The constructor finds the two content tab buttons, both tab rows,
 * the label and the button by id inside the root, and both inflate and bind end in that
 * constructor.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;

/** View binding of view_video_header_tab.xml (a plain layout: views only, no expressions). */
public final class ViewVideoHeaderTabBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final Button contentTabButton1;
    public final Button contentTabButton2;
    public final LinearLayout videoTabCounts;
    public final LinearLayout videoTabSegment;
    public final TextView label;
    public final ImageButton btn;

    private ViewVideoHeaderTabBinding(LinearLayout rootView) {
        this.rootView = rootView;
        contentTabButton1 = rootView.findViewById(R.id.contentTabButton1);
        contentTabButton2 = rootView.findViewById(R.id.contentTabButton2);
        videoTabCounts = rootView.findViewById(R.id.videoTabCounts);
        videoTabSegment = rootView.findViewById(R.id.videoTabSegment);
        label = rootView.findViewById(R.id.label);
        btn = rootView.findViewById(R.id.btn);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewVideoHeaderTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent's layout params apply to
        // the root. The returned view is still the row itself, not the parent.
        View root = inflater.inflate(R.layout.view_video_header_tab, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true needs a non-null parent, since addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewVideoHeaderTabBinding bind(View view) {
        // The view must be a LinearLayout. Nothing is checked afterwards, so an id missing from it
        // leaves its field null.
        return new ViewVideoHeaderTabBinding((LinearLayout) view);
    }
}
