/*
 * Binds the empty state of the shop select's bottom sheet. Setting the appearance, directly or
 * through setVariable, marks the binding dirty and schedules a rebind. executeBindings then copies
 * the appearance's message and button text into the views. The button is held as a field, while
 * the message view is looked up again on each pass.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance;

/** Binding of item_form2_shop_selector_component_bottom_sheet_empty.xml: the shop select's empty sheet, its message and its button. */
public class ItemForm2ShopSelectorComponentBottomSheetEmptyBinding extends ViewDataBinding {

    public final Button button;

    private boolean mDirty = true;
    @Nullable private BottomSheetAppearance.Empty mAppearance;

    public ItemForm2ShopSelectorComponentBottomSheetEmptyBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        button = root.findViewById(R.id.button);
        root.setTag(null);
        setRootTag(root);
    }

    public BottomSheetAppearance.Empty getAppearance() {
        return mAppearance;
    }

    public void setAppearance(@Nullable BottomSheetAppearance.Empty appearance) {
        mAppearance = appearance;
        mDirty = true;
        notifyPropertyChanged(BR.appearance);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.appearance) {
            setAppearance((BottomSheetAppearance.Empty) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        // With no appearance set, the pass leaves both views as the layout inflated them.
        if (mAppearance == null) return;
        TextView message = getRoot().findViewById(R.id.message);
        // An empty message or button text is skipped, so the layout's own text stays; any other
        // text replaces it.
        if (!mAppearance.getMessage().isEmpty()) message.setText(mAppearance.getMessage());
        if (!mAppearance.getButtonText().isEmpty()) button.setText(mAppearance.getButtonText());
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
        // True from creation until the first pass, and true again after each setAppearance or
        // invalidateAll.
        return mDirty;
    }
}
