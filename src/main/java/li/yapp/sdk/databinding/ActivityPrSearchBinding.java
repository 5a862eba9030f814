/*
 * Gives typed access to the search field and the result list of the search screen, found by id in
 * the inflated layout.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;

/** Binding of activity_pr_search.xml: the keyword field and the rows (history or hits). */
public class ActivityPrSearchBinding implements ViewBinding {

    private final View root;
    public final EditText searchText;
    public final RecyclerView list;

    private ActivityPrSearchBinding(View root) {
        this.root = root;
        searchText = root.findViewById(R.id.search_text);
        list = root.findViewById(R.id.list);
    }

    /**
     * When attachToParent is true and parent is not null, LayoutInflater returns the parent, so
     * the views are then looked up under the parent.
     */
    public static ActivityPrSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivityPrSearchBinding(inflater.inflate(R.layout.activity_pr_search, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
