/*
 * Finds the address component's standard field container and holds an appearance variable, set by
 * variable id or directly. Setting the appearance stores it and notifies property observers for
 * BR.appearance. It does not schedule a rebind, and executeBindings writes nothing to the views,
 * so the caller styles standardField itself. hasPendingBindings is always false.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo;

/** Binding of item_form2_input_address_component.xml: the row of zip code, prefecture and city over the address lines. */
public class ItemForm2InputAddressComponentBinding extends ViewDataBinding {

    public final LinearLayout standardField;

    @Nullable private InputTextComponentInfo.Appearance mAppearance;

    public ItemForm2InputAddressComponentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        standardField = root.findViewById(R.id.standard_field);
        root.setTag(null);
        setRootTag(root);
    }

    public InputTextComponentInfo.Appearance getAppearance() {
        return mAppearance;
    }

    public void setAppearance(@Nullable InputTextComponentInfo.Appearance appearance) {
        mAppearance = appearance;
        notifyPropertyChanged(BR.appearance);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other ids return false. A value of another type for BR.appearance throws
        // ClassCastException.
        if (variableId != BR.appearance) return false;
        setAppearance((InputTextComponentInfo.Appearance) variable);
        return true;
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
        // Schedules a pass that runs the empty executeBindings, so no view changes as a result.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
