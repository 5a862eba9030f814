/*
 * Holds the views of the navigation bar. The root, cast to FrameLayout, becomes
 * navigationBarContainer, and the other views are found by id once in the constructor. Nothing is
 * bound from variables: setVariable refuses every id, executeBindings and invalidateAll do
 * nothing, and hasPendingBindings is always false. inflate and bind go through DataBindingUtil
 * instead of calling the constructor.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * Binding of navigation_bar.xml. The layout has no binding expressions, so only the views are
 * held. The root is the bar container itself, also when an include gives it another id.
 */
public class NavigationBarBinding extends ViewDataBinding {

    public final FrameLayout navigationBarContainer;
    public final FrameLayout backgroundColorLayout;
    public final ImageView backgroundImage;
    public final LinearLayout leftContainer;
    public final TextView titleText;
    public final TextView centerContentTitleText;
    public final ImageView titleImage;
    public final LinearLayout rightContainer;
    public final ImageView debugIcon;

    public NavigationBarBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
        navigationBarContainer = (FrameLayout) root;
        // findViewById returns null for an id the layout lacks, so any of these fields becomes
        // null if the layout drops that view.
        backgroundColorLayout = root.findViewById(R.id.background_color_layout);
        backgroundImage = root.findViewById(R.id.background_image);
        leftContainer = root.findViewById(R.id.left_container);
        titleText = root.findViewById(R.id.title_text);
        centerContentTitleText = root.findViewById(R.id.center_content_title_text);
        titleImage = root.findViewById(R.id.title_image);
        rightContainer = root.findViewById(R.id.right_container);
        debugIcon = root.findViewById(R.id.debug_icon);
        // Stores this binding on the root view, which is how DataBindingUtil.getBinding later
        // finds it from the view.
        setRootTag(root);
    }

    public static NavigationBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.navigation_bar, root, attachToRoot);
    }

    /**
     * Wraps an already inflated navigation bar view instead of inflating a new one.
     */
    public static NavigationBarBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
