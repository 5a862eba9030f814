/*
 * Binds a section header of a select's bottom sheet. setText, setShowDivider and setAppearance
 * store their values, mark the binding dirty and request a rebind. executeBindings finds the
 * header text and divider by id on each pass and writes the text. It shows the divider only for a
 * true flag and, when an appearance is set, applies its background and text colours.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance;

/** Binding of item_form2_selector_component_bottom_sheet_section_header.xml: a group's name in a select's bottom sheet. */
public class ItemForm2SelectorComponentBottomSheetSectionHeaderBinding extends ViewDataBinding {


    /**
     * Starts true so the first pass runs; set by each setter and invalidateAll, cleared when
     * executeBindings begins.
     */
    private boolean mDirty = true;
    @Nullable private String mText;
    @Nullable private Boolean mShowDivider;
    @Nullable private BottomSheetAppearance mAppearance;

    public ItemForm2SelectorComponentBottomSheetSectionHeaderBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    public String getText() {
        return mText;
    }

    public void setText(@Nullable String text) {
        mText = text;
        mDirty = true;
        notifyPropertyChanged(BR.text);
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

    public BottomSheetAppearance getAppearance() {
        return mAppearance;
    }

    public void setAppearance(@Nullable BottomSheetAppearance appearance) {
        mAppearance = appearance;
        mDirty = true;
        notifyPropertyChanged(BR.appearance);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.text) {
            // A non-String value fails this cast with ClassCastException; null is allowed.
            setText((String) variable);
        } else if (variableId == BR.showDivider) {
            setShowDivider((Boolean) variable);
        } else if (variableId == BR.appearance) {
            setAppearance((BottomSheetAppearance) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        TextView header = getRoot().findViewById(R.id.header_text);
        // Null or false hides the divider with GONE, so it takes no space.
        getRoot().findViewById(R.id.divider).setVisibility(Boolean.TRUE.equals(mShowDivider) ? View.VISIBLE : View.GONE);
        // Unlike the item row, the text is written even when null, which clears the header.
        header.setText(mText);
        // With no appearance the background and text colour keep whatever was applied before.
        if (mAppearance != null) {
            getRoot().setBackgroundColor(mAppearance.getBackgroundColor());
            header.setTextColor(mAppearance.getTextColor());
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
