/*
 * Binds the frame around a select's chosen items. setReadonly and setAppearance store their
 * values, mark the binding dirty and request a rebind. executeBindings shows the info message for
 * read-only selects, then paints the chosen-items container with the appearance's background and
 * element padding. The container and both message views are found by id once and exposed as public
 * fields for callers to fill.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;
import li.yapp.sdk.features.form2.presentation.view.util.binding.BackgroundShapeBindingAdapterKt;

/** Binding of item_form2_selector_component.xml: a select's chosen items on its background, over its info and error messages. */
public class ItemForm2SelectorComponentBinding extends ViewDataBinding {

    public final LinearLayout selectedItems;
    public final TextView infoMessage;
    public final TextView errorMessage;

    private boolean mDirty = true;
    /**
     * Boxed so it can be unset; null is treated as false when binding.
     */
    @Nullable private Boolean mReadonly;
    @Nullable private SelectComponentInfo.Appearance mAppearance;

    public ItemForm2SelectorComponentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        selectedItems = root.findViewById(R.id.selected_items);
        infoMessage = root.findViewById(R.id.info_message);
        errorMessage = root.findViewById(R.id.error_message);
        root.setTag(null);
        setRootTag(root);
    }

    public static ItemForm2SelectorComponentBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller adds the root to its container.
        return DataBindingUtil.inflate(inflater, R.layout.item_form2_selector_component, null, false);
    }

    public Boolean getReadonly() {
        return mReadonly;
    }

    public void setReadonly(@Nullable Boolean readonly) {
        mReadonly = readonly;
        mDirty = true;
        notifyPropertyChanged(BR.readonly);
        requestRebind();
    }

    public SelectComponentInfo.Appearance getAppearance() {
        return mAppearance;
    }

    public void setAppearance(@Nullable SelectComponentInfo.Appearance appearance) {
        mAppearance = appearance;
        mDirty = true;
        notifyPropertyChanged(BR.appearance);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.readonly) {
            setReadonly((Boolean) variable);
        } else if (variableId == BR.appearance) {
            setAppearance((SelectComponentInfo.Appearance) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        // Boolean.TRUE.equals maps both null and false to not read-only, which hides the info
        // message.
        boolean readonly = Boolean.TRUE.equals(mReadonly);
        infoMessage.setVisibility(readonly ? View.VISIBLE : View.GONE);
        SelectComponentInfo.Appearance appearance = mAppearance;
        // With no appearance the container keeps its last background and padding. The info message
        // is updated above, so this return must stay after it.
        if (appearance == null) return;
        // Only a background shape is passed; the tint shape argument is null here.
        BackgroundShapeBindingAdapterKt.setBackgroundShape(selectedItems, appearance.getBackground(), null);
        // Padding goes on the container of chosen items, not the root, in left, top, right, bottom
        // order.
        selectedItems.setPadding(appearance.getElementPadding().getLeft(), appearance.getElementPadding().getTop(),
                appearance.getElementPadding().getRight(), appearance.getElementPadding().getBottom());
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
