/*
 * Binds the text a select shows before any choice. setComponentInfo stores the info, marks the
 * binding dirty and requests a rebind. executeBindings then writes the info's placeholder text,
 * and the placeholder colour from its appearance, onto the root view. The root itself is the text
 * view, so no child views are looked up.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;

/** Binding of item_form2_selector_component_placeholder.xml: what a select shows while nothing is chosen. */
public class ItemForm2SelectorComponentPlaceholderBinding extends ViewDataBinding {


    private boolean mDirty = true;
    @Nullable private SelectComponentInfo mComponentInfo;

    public ItemForm2SelectorComponentPlaceholderBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    public static ItemForm2SelectorComponentPlaceholderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The caller supplies the parent for layout params and decides whether to attach.
        return DataBindingUtil.inflate(inflater, R.layout.item_form2_selector_component_placeholder, root, attachToRoot);
    }

    public SelectComponentInfo getComponentInfo() {
        return mComponentInfo;
    }

    public void setComponentInfo(@Nullable SelectComponentInfo componentInfo) {
        mComponentInfo = componentInfo;
        mDirty = true;
        notifyPropertyChanged(BR.componentInfo);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.componentInfo) {
            setComponentInfo((SelectComponentInfo) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        // With no info the view keeps its previous text and colour.
        if (mComponentInfo == null) return;
        // The cast requires the layout's root to be a TextView; any other root throws
        // ClassCastException here.
        TextView placeholder = (TextView) getRoot();
        placeholder.setText(mComponentInfo.getPlaceholder());
        // The info's appearance is read without a null check, so it must be present.
        placeholder.setTextColor(mComponentInfo.getAppearance().getPlaceholderTextColor());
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
