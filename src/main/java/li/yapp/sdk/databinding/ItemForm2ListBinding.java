/*
 * Binds one row of the form's list. Four setters store the component info, the list appearance,
 * the sub-row flag and a click listener; each sets its own bit in a dirty mask and requests a
 * rebind. executeBindings then clears the mask and writes every input to the views in one pass. It
 * turns the component info into text through displayText, which handles text, date field, select
 * and composite inputs. The mask is only touched inside blocks synchronized on the binding.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance;
import li.yapp.sdk.features.form2.domain.entity.components.CompositeInputComponentInfo;
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo;
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo;
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo;
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;

/**
 * Binding of item_form2_list.xml: one row of the list and confirm screens, the input's name
 * (not on a sub row) over its value, with the appearance's margin and padding.
 */
public class ItemForm2ListBinding extends ViewDataBinding {

    public final TextView title;
    public final TextView value;
    public final LinearLayout subComponents;
    public final TextView errorMessage;

    /**
     * One bit per variable: 0x1 component info, 0x2 appearance, 0x4 sub-row flag, 0x8 click
     * listener. The value 0xf marks all four and is the starting state, so the first pass runs.
     */
    private long mDirtyFlags = 0xfL;
    @Nullable private InputComponentInfo mComponentInfo;
    @Nullable private ListScreenAppearance mAppearance;
    private boolean mIsSubComponent;
    @Nullable private View.OnClickListener mOnClickListener;

    public ItemForm2ListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        title = root.findViewById(R.id.title);
        value = root.findViewById(R.id.value);
        subComponents = root.findViewById(R.id.sub_components);
        errorMessage = root.findViewById(R.id.error_message);
        root.setTag(null);
        setRootTag(root);
    }

    public static ItemForm2ListBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the row is inflated without layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ItemForm2ListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_form2_list, root, attachToRoot);
    }

    public static ItemForm2ListBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    public InputComponentInfo getComponentInfo() {
        return mComponentInfo;
    }

    public void setComponentInfo(@Nullable InputComponentInfo componentInfo) {
        mComponentInfo = componentInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.componentInfo);
        requestRebind();
    }

    public ListScreenAppearance getAppearance() {
        return mAppearance;
    }

    public void setAppearance(@Nullable ListScreenAppearance appearance) {
        mAppearance = appearance;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appearance);
        requestRebind();
    }

    public boolean getIsSubComponent() {
        return mIsSubComponent;
    }

    public void setIsSubComponent(boolean isSubComponent) {
        mIsSubComponent = isSubComponent;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isSubComponent);
        requestRebind();
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onClickListener);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.componentInfo) {
            setComponentInfo((InputComponentInfo) variable);
        } else if (variableId == BR.appearance) {
            setAppearance((ListScreenAppearance) variable);
        } else if (variableId == BR.isSubComponent) {
            setIsSubComponent((Boolean) variable);
        } else if (variableId == BR.onClickListener) {
            setOnClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // All bits are cleared up front; the pass below writes every view regardless of which
            // setter marked it dirty.
            mDirtyFlags = 0;
        }
        View root = getRoot();
        InputComponentInfo info = mComponentInfo;
        // With no component info the title and value keep their previous text.
        if (info != null) {
            title.setText(info.getName());
            // Sub rows hide the name with GONE, so only the value shows and no space is kept for a
            // title.
            title.setVisibility(mIsSubComponent ? View.GONE : View.VISIBLE);
            value.setText(displayText(info));
        }
        if (mAppearance != null) {
            // Padding applies to the whole row's root, in View.setPadding order left, top, right,
            // bottom.
            root.setPadding(mAppearance.getPadding().getLeft(), mAppearance.getPadding().getTop(),
                    mAppearance.getPadding().getRight(), mAppearance.getPadding().getBottom());
            ViewGroup.LayoutParams params = root.getLayoutParams();
            // Margins need MarginLayoutParams. A root with no params yet, as after inflate with a
            // null parent, or with plain params gets padding but no margins. Only top and bottom
            // are set, and setLayoutParams is what makes the change reach layout.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = mAppearance.getMargin().getTop();
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = mAppearance.getMargin().getBottom();
                root.setLayoutParams(params);
            }
        }
        // setOnClickListener makes the view clickable when given a listener. setClickable must
        // therefore come after it, so the row is left non-clickable when the listener is null.
        root.setOnClickListener(mOnClickListener);
        root.setClickable(mOnClickListener != null);
    }

    /** The input's value as the row shows it: a select's chosen item names, a date's parts. */
    private String displayText(InputComponentInfo info) {
        // Types are checked in this order; an info matching none of them shows as an empty string.
        if (info instanceof InputTextComponentInfo) {
            return ((InputTextComponentInfo) info).getValue();
        } else if (info instanceof InputDateComponentInfo.Field) {
            return ((InputDateComponentInfo.Field) info).getDisplayText();
        } else if (info instanceof SelectComponentInfo) {
            SelectComponentInfo select = (SelectComponentInfo) info;
            // Items are visited group by group in list order, and only those whose id is in the
            // selection ids are kept, joined by a comma and a space. Example: items Red (id 1),
            // Blue (2) and Green (3) with selection ids {1, 3} give "Red, Green"; with no match
            // the result is empty.
            StringBuilder names = new StringBuilder();
            for (SelectComponentInfo.ItemGroup group : select.getItemGroups()) {
                for (SelectComponentInfo.Item item : group.getItems()) {
                    if (select.getSelectionIds().contains(item.getId())) {
                        names.append(names.length() == 0 ? "" : ", ").append(item.getName());
                    }
                }
            }
            return names.toString();
        } else if (info instanceof CompositeInputComponentInfo) {
            // Composite inputs need a context to build their text, taken from the row's root view.
            return ((CompositeInputComponentInfo) info).getDisplayText(getRoot().getContext());
        }
        return "";
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets all four bits to 0xf, the same value the field starts with.
            mDirtyFlags = 0xfL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
