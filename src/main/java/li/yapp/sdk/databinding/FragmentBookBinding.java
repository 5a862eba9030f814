/*
 * Inflates the book layout and keeps two views from it: its custom horizontal scroll view, and the
 * LinearLayout inside it that holds the row's content. Nothing is observed or bound beyond those
 * two lookups.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.features.ebook.presentation.view.customview.YLHorizontalScrollView;

/** Binding of fragment_book.xml: the paging row of a series' covers. */
public class FragmentBookBinding implements ViewBinding {

    private final View root;
    public final YLHorizontalScrollView scrollView;
    public final LinearLayout scrollContent;

    private FragmentBookBinding(View root) {
        this.root = root;
        scrollView = root.findViewById(R.id.scroll_view);
        scrollContent = root.findViewById(R.id.scroll_content);
    }

    public static FragmentBookBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a parent given, LayoutInflater returns parent itself, so
        // root and getRoot() are then the parent and both lookups search it.
        return new FragmentBookBinding(inflater.inflate(R.layout.fragment_book, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
