/*
 * Looks up the scroll view, title, body and close button of the inflated product description
 * layout once, at construction, and hands them to callers, who fill and wire them. There is no
 * rebinding step. Any id the layout lacks leaves its field null.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;

/**
 * Binding of fragment_valvilia_description.xml: the EC product description's title, body and close button.
 */
public class FragmentValviLiaDescriptionBinding implements ViewBinding {

    private final View root;
    public final ScrollView scrollView;
    public final TextView descriptionTitle;
    public final TextView descriptionBody;
    public final TextView closeButton;

    private FragmentValviLiaDescriptionBinding(View root) {
        this.root = root;
        scrollView = root.findViewById(R.id.scroll_view);
        descriptionTitle = root.findViewById(R.id.description_title);
        descriptionBody = root.findViewById(R.id.description_body);
        closeButton = root.findViewById(R.id.close_button);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentValviLiaDescriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflated view becomes the root. With attachToParent true, LayoutInflater returns the
        // parent instead, and the lookups then search from the parent.
        return new FragmentValviLiaDescriptionBinding(inflater.inflate(R.layout.fragment_valvilia_description, parent, attachToParent));
    }
}
