/*
 * Binds one chosen entry of a form select. Four variables can be set through their setters or
 * through setVariable; each one marks the binding dirty and asks for a rebind. executeBindings
 * then writes all four into the views in one pass. The group name row shows only when the name has
 * text, and the remove button hides only when readonly is true. The appearance, when present,
 * styles the entry's text.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;

/** Binding of item_form2_selector_component_selected.xml: one chosen item, under its group's name, with a button that removes it. */
public class ItemForm2SelectorComponentSelectedBinding extends ViewDataBinding {

    public final Button btnRemove;

    /**
     * Starts true, so the first pass runs even before any setter is called. Each setter and
     * invalidateAll set it again, and only executeBindings clears it.
     */
    private boolean mDirty = true;
    @Nullable private String mGroupName;
    @Nullable private String mText;
    @Nullable private Boolean mReadonly;
    @Nullable private SelectComponentInfo.Appearance mAppearance;

    public ItemForm2SelectorComponentSelectedBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        btnRemove = root.findViewById(R.id.btn_remove);
        root.setTag(null);
        setRootTag(root);
    }

    public static ItemForm2SelectorComponentSelectedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_form2_selector_component_selected, root, attachToRoot);
    }

    public String getGroupName() {
        return mGroupName;
    }

    /**
     * All four setters follow the same steps: store the value, mark the binding dirty, notify
     * listeners of this property, then schedule a rebind instead of writing the view at once.
     */
    public void setGroupName(@Nullable String groupName) {
        mGroupName = groupName;
        mDirty = true;
        notifyPropertyChanged(BR.groupName);
        requestRebind();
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
        // Each known id is cast to its setter's type, so a value of another type throws
        // ClassCastException; an unknown id returns false and changes nothing.
        if (variableId == BR.groupName) {
            setGroupName((String) variable);
        } else if (variableId == BR.text) {
            setText((String) variable);
        } else if (variableId == BR.readonly) {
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
        // Cleared before the views are written, so a setter called during this pass leaves the
        // binding dirty again.
        mDirty = false;
        TextView groupNameView = getRoot().findViewById(R.id.selected_group_name);
        TextView textView = getRoot().findViewById(R.id.selected_text);
        groupNameView.setText(mGroupName);
        // An empty name hides the row just as null does: "" gives GONE and "Size" gives VISIBLE.
        groupNameView.setVisibility(mGroupName == null || mGroupName.isEmpty() ? View.GONE : View.VISIBLE);
        textView.setText(mText);
        // A null readonly counts as editable and keeps the button visible.
        btnRemove.setVisibility(Boolean.TRUE.equals(mReadonly) ? View.GONE : View.VISIBLE);
        // Without an appearance, the text keeps whatever colour and size it already has.
        if (mAppearance != null) {
            textView.setTextColor(mAppearance.getText().getColor());
            textView.setTextSize(mAppearance.getText().getSize());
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
