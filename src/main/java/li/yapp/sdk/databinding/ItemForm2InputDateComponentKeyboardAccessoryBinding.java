/*
 * Holds the three buttons of the date keyboard accessory, looked up by id once in the constructor,
 * and binds no variables. Its only state is a dirty flag that starts true and clears on the first
 * binding pass. Callers reach the buttons through the public fields and attach their own
 * listeners.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;

/** Binding of item_form2_input_date_component_keyboard_accessory.xml: buttons over the keyboard that move between a date's parts. */
public class ItemForm2InputDateComponentKeyboardAccessoryBinding extends ViewDataBinding {

    public final Button btnSelectYear;
    public final Button btnSelectMonth;
    public final Button btnSelectDay;

    /**
     * True until executeBindings runs, and true again after invalidateAll; hasPendingBindings
     * reports it.
     */
    private boolean mDirty = true;

    public ItemForm2InputDateComponentKeyboardAccessoryBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        btnSelectYear = root.findViewById(R.id.btn_select_year);
        btnSelectMonth = root.findViewById(R.id.btn_select_month);
        btnSelectDay = root.findViewById(R.id.btn_select_day);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable exists in this layout, so every id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    public static ItemForm2InputDateComponentKeyboardAccessoryBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds the root to a container
        // itself.
        return DataBindingUtil.inflate(inflater, R.layout.item_form2_input_date_component_keyboard_accessory, null, false);
    }
}
