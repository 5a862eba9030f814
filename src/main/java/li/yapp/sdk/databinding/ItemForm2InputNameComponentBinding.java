/*
 * Binds the name component's layout and exposes the standard and kana rows as public fields found
 * by id in the constructor. Its one variable, an appearance, is stored through setAppearance,
 * which also notifies observers of BR.appearance. executeBindings writes nothing to the views, and
 * hasPendingBindings always reports false.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo;

/** Binding of item_form2_input_name_component.xml: the row of the name fields over the row of their kana. */
public class ItemForm2InputNameComponentBinding extends ViewDataBinding {

    public final LinearLayout standardField;
    public final LinearLayout kanaField;

    @Nullable private InputTextComponentInfo.Appearance mAppearance;

    public ItemForm2InputNameComponentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        standardField = root.findViewById(R.id.standard_field);
        kanaField = root.findViewById(R.id.kana_field);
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
        // Only BR.appearance is accepted; any other id returns false so the caller knows the
        // variable does not belong here.
        if (variableId != BR.appearance) return false;
        // A value that is not an Appearance fails this cast with ClassCastException; null passes.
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
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
