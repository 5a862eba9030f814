/*
 * Binds one item row of a select's bottom sheet from four nullable inputs: the item, the sheet
 * appearance, a selected flag and a divider flag. Each setter stores its value, marks the binding
 * dirty and requests a rebind. executeBindings finds the name and divider views by id on each pass
 * rather than in the constructor. It then writes the name, divider visibility, selected state,
 * bold or normal typeface and colours, with null flags counting as false.
 */
package li.yapp.sdk.databinding;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance;
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;

/** Binding of item_form2_selector_component_bottom_sheet.xml: one item of a select's bottom sheet, marked while chosen. */
public class ItemForm2SelectorComponentBottomSheetBinding extends ViewDataBinding {


    /**
     * Starts true; set by each setter and invalidateAll, cleared at the start of executeBindings.
     */
    private boolean mDirty = true;
    @Nullable private SelectComponentInfo.Item mItem;
    @Nullable private BottomSheetAppearance mAppearance;
    @Nullable private Boolean mIsSelected;
    @Nullable private Boolean mShowDivider;

    public ItemForm2SelectorComponentBottomSheetBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    public SelectComponentInfo.Item getItem() {
        return mItem;
    }

    public void setItem(@Nullable SelectComponentInfo.Item item) {
        mItem = item;
        mDirty = true;
        notifyPropertyChanged(BR.item);
        requestRebind();
    }

    public BottomSheetAppearance getAppearance() {
        return mAppearance;
    }

    public void setAppearance(@Nullable BottomSheetAppearance appearance) {
        mAppearance = appearance;
        mDirty = true;
        notifyPropertyChanged(BR.appearance);
        requestRebind();
    }

    public Boolean getIsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(@Nullable Boolean isSelected) {
        mIsSelected = isSelected;
        mDirty = true;
        notifyPropertyChanged(BR.isSelected);
        requestRebind();
    }

    public Boolean getShowDivider() {
        return mShowDivider;
    }

    public void setShowDivider(@Nullable Boolean showDivider) {
        mShowDivider = showDivider;
        mDirty = true;
        notifyPropertyChanged(BR.showDivider);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.item) {
            setItem((SelectComponentInfo.Item) variable);
        } else if (variableId == BR.appearance) {
            setAppearance((BottomSheetAppearance) variable);
        } else if (variableId == BR.isSelected) {
            setIsSelected((Boolean) variable);
        } else if (variableId == BR.showDivider) {
            setShowDivider((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        TextView name = getRoot().findViewById(R.id.name);
        // The divider shows only when the divider flag is true; null or false hides it with GONE.
        getRoot().findViewById(R.id.divider).setVisibility(Boolean.TRUE.equals(mShowDivider) ? View.VISIBLE : View.GONE);
        // With no item the name keeps its previous text.
        if (mItem != null) name.setText(mItem.getName());
        boolean selected = Boolean.TRUE.equals(mIsSelected);
        getRoot().setSelected(selected);
        // Passing a null typeface keeps the default family and only switches the style: bold while
        // selected, normal otherwise.
        name.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        if (mAppearance != null) {
            // A selected row gets a fixed background colour in place of the appearance's, while
            // the text colour always comes from the appearance. With no appearance neither colour
            // changes, so a row bound earlier keeps its old colours.
            getRoot().setBackgroundColor(selected ? 0xFFE0E0E0 : mAppearance.getBackgroundColor());
            name.setTextColor(mAppearance.getTextColor());
        }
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
}
