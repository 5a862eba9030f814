/*
 * Wraps the video screen's FrameLayout root and its list. bind casts the given view to
 * FrameLayout, and inflate builds on bind.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;

/** View binding of fragment_video.xml (a plain layout: views only, no expressions). */
public final class FragmentVideoBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final RecyclerView list;

    private FragmentVideoBinding(FrameLayout rootView) {
        this.rootView = rootView;
        list = rootView.findViewById(R.id.list);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding the view afterwards keeps the inflated FrameLayout as the
        // result; LayoutInflater with attach true would return the parent rather than the inflated
        // view. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentVideoBinding bind(View view) {
        return new FragmentVideoBinding((FrameLayout) view);
    }
}
