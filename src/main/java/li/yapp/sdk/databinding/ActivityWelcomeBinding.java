/*
 * Wraps the welcome screen, whose layout root is itself the frame that hosts the welcome content;
 * there are no variables and no bindings to run.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_welcome.xml: the frame the welcome screens are shown in.
 */
public class ActivityWelcomeBinding extends ViewDataBinding {

    public final FrameLayout contentFragment;

    public ActivityWelcomeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The cast needs the layout's root to be a FrameLayout, otherwise ClassCastException is
        // thrown.
        contentFragment = (FrameLayout) root;
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Every variable id is rejected because the layout declares none.
     */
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
