/*
 * Wraps the error view. inflate creates the layout and hands it to bind, which finds the title,
 * message and action button and fails at once if any of them is missing.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.yapp.sdk.R;

/**
 * View binding of view_fragment_error.xml.
 */
public final class ViewFragmentErrorBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView title;

    public final TextView message;

    public final Button btnAction;

    private ViewFragmentErrorBinding(LinearLayout rootView, TextView title, TextView message, Button btnAction) {
        this.rootView = rootView;
        this.title = title;
        this.message = message;
        this.btnAction = btnAction;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewFragmentErrorBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are ignored and the returned view is not
        // attached anywhere.
        return bind(inflater.inflate(R.layout.view_fragment_error, null, false));
    }

    public static ViewFragmentErrorBinding bind(View root) {
        TextView title = ViewBindings.findChildViewById(root, R.id.title);
        TextView message = ViewBindings.findChildViewById(root, R.id.message);
        Button btnAction = ViewBindings.findChildViewById(root, R.id.btn_action);
        // All three views are required: a layout without one throws NullPointerException here
        // instead of failing later.
        if (title == null || message == null || btnAction == null) {
            throw new NullPointerException("Missing required view in view_fragment_error");
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ViewFragmentErrorBinding((LinearLayout) root, title, message, btnAction);
    }
}
