/*
 * Finds the cart dialog's three button views under a given root and keeps them as fields. With no
 * variables, none of the data-binding hooks do any work.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * Binding of dialog_valvilia_cart.xml: the cart dialog's buy, continue and close buttons (no variables).
 */
public class DialogValviliaCartBinding extends ViewDataBinding {

    public final View buyButtonContainer;
    public final View continueButtonContainer;
    public final View closeButton;

    public DialogValviliaCartBinding(Object bindingComponent, View root) {
        // Zero local fields means no observable is ever registered, consistent with onFieldChange
        // returning false.
        super(bindingComponent, root, 0);
        buyButtonContainer = root.findViewById(R.id.buy_button_container);
        continueButtonContainer = root.findViewById(R.id.continue_button_container);
        closeButton = root.findViewById(R.id.close_button);
        // setRootTag tags the root with this binding, so a later DataBindingUtil lookup on the
        // same view returns it.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // false tells the caller the variable id is unknown; every id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
