/*
 * Binds one date input row of a form. The show flags decide which of the year, month and day boxes
 * appear. The field supplies the label, box texts and enabled state, and the appearance supplies
 * the background and vertical margins. Each setter stores its value, marks the binding dirty,
 * notifies observers for its BR id and schedules a rebind, after which executeBindings applies
 * everything in one pass. On the first pass, watchers are added to the three boxes that copy typed
 * text back into whichever field is bound at that moment, which makes the row two-way.
 */
package li.yapp.sdk.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo;
import li.yapp.sdk.features.form2.presentation.view.customview.FloatingLabelLayout;
import li.yapp.sdk.features.form2.presentation.view.util.binding.BackgroundShapeBindingAdapterKt;

/** Binding of item_form2_input_date_component.xml: one date field, its year, month and day boxes as its input type shows them, written back into the field as they are typed, under its floating name. */
public class ItemForm2InputDateComponentBinding extends ViewDataBinding {

    public final FloatingLabelLayout floatingLabelLayout;
    public final LinearLayout editContainer;
    public final EditText editYear;
    public final EditText editMonth;
    public final EditText editDay;
    public final TextView infoMessage;
    public final TextView errorMessage;
    public final LinearLayout subComponents;

    private boolean mDirty = true;
    /**
     * Boxed and nullable: a null flag hides its box the same way FALSE does.
     */
    @Nullable private Boolean mShowYear;
    @Nullable private Boolean mShowMonth;
    @Nullable private Boolean mShowDay;
    @Nullable private InputDateComponentInfo.Field mFieldInfo;
    @Nullable private InputDateComponentInfo.Appearance mAppearance;

    public ItemForm2InputDateComponentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        floatingLabelLayout = root.findViewById(R.id.floating_label_layout);
        editContainer = root.findViewById(R.id.edit_container);
        editYear = root.findViewById(R.id.edit_year);
        editMonth = root.findViewById(R.id.edit_month);
        editDay = root.findViewById(R.id.edit_day);
        infoMessage = root.findViewById(R.id.info_message);
        errorMessage = root.findViewById(R.id.error_message);
        subComponents = root.findViewById(R.id.sub_components);
        root.setTag(null);
        setRootTag(root);
    }

    public Boolean getShowYear() {
        return mShowYear;
    }

    public void setShowYear(@Nullable Boolean showYear) {
        mShowYear = showYear;
        mDirty = true;
        notifyPropertyChanged(BR.showYear);
        requestRebind();
    }

    public Boolean getShowMonth() {
        return mShowMonth;
    }

    public void setShowMonth(@Nullable Boolean showMonth) {
        mShowMonth = showMonth;
        mDirty = true;
        notifyPropertyChanged(BR.showMonth);
        requestRebind();
    }

    public Boolean getShowDay() {
        return mShowDay;
    }

    public void setShowDay(@Nullable Boolean showDay) {
        mShowDay = showDay;
        mDirty = true;
        notifyPropertyChanged(BR.showDay);
        requestRebind();
    }

    public InputDateComponentInfo.Field getFieldInfo() {
        return mFieldInfo;
    }

    public void setFieldInfo(@Nullable InputDateComponentInfo.Field fieldInfo) {
        mFieldInfo = fieldInfo;
        mDirty = true;
        notifyPropertyChanged(BR.fieldInfo);
        requestRebind();
    }

    public InputDateComponentInfo.Appearance getAppearance() {
        return mAppearance;
    }

    public void setAppearance(@Nullable InputDateComponentInfo.Appearance appearance) {
        mAppearance = appearance;
        mDirty = true;
        notifyPropertyChanged(BR.appearance);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Sends each BR id to its typed setter. An unknown id returns false, and a value of the
        // wrong type throws ClassCastException.
        if (variableId == BR.showYear) {
            setShowYear((Boolean) variable);
        } else if (variableId == BR.showMonth) {
            setShowMonth((Boolean) variable);
        } else if (variableId == BR.showDay) {
            setShowDay((Boolean) variable);
        } else if (variableId == BR.fieldInfo) {
            setFieldInfo((InputDateComponentInfo.Field) variable);
        } else if (variableId == BR.appearance) {
            setAppearance((InputDateComponentInfo.Appearance) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        // Example: showYear null, showMonth TRUE and showDay TRUE leave only the month and day
        // boxes visible. Boolean.TRUE.equals treats null as false without unboxing.
        editYear.setVisibility(Boolean.TRUE.equals(mShowYear) ? View.VISIBLE : View.GONE);
        editMonth.setVisibility(Boolean.TRUE.equals(mShowMonth) ? View.VISIBLE : View.GONE);
        editDay.setVisibility(Boolean.TRUE.equals(mShowDay) ? View.VISIBLE : View.GONE);
        InputDateComponentInfo.Field field = mFieldInfo;
        // With no field bound, the label, texts and enabled state keep what the previous pass set.
        if (field != null) {
            floatingLabelLayout.setLabel(field.getName());
            // Setting text fires the write-back watcher, which copies the same value into the
            // field. Skipping equal text also keeps the cursor where the user left it while
            // typing.
            setIfChanged(editYear, field.getYear());
            setIfChanged(editMonth, field.getMonth());
            setIfChanged(editDay, field.getDay());
            // A readonly field disables all three boxes, hidden ones included.
            boolean enabled = !field.getReadonly();
            editYear.setEnabled(enabled);
            editMonth.setEnabled(enabled);
            editDay.setEnabled(enabled);
        }
        InputDateComponentInfo.Appearance appearance = mAppearance;
        if (appearance != null) {
            BackgroundShapeBindingAdapterKt.setBackgroundShape(floatingLabelLayout, appearance.getBackgroundShape(), appearance.getBackgroundTintShape());
            ViewGroup.LayoutParams params = getRoot().getLayoutParams();
            // getLayoutParams can be null, and instanceof is false for null. Margins are therefore
            // skipped while the root has no layout params or params without margins, and a later
            // rebind applies them.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = appearance.getMargin().getTop();
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = appearance.getMargin().getBottom();
                // Setting the params back makes the changed margins take part in the next layout.
                getRoot().setLayoutParams(params);
            }
        }
        // The watchers are added once per binding. Because they read mFieldInfo when text changes,
        // they follow later setFieldInfo calls, as when the row is bound to a new field.
        if (!mWatching) {
            mWatching = true;
            editYear.addTextChangedListener(writeBack(0));
            editMonth.addTextChangedListener(writeBack(1));
            editDay.addTextChangedListener(writeBack(2));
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

    /**
     * Set by the first executeBindings pass so the three watchers are never added twice.
     */
    private boolean mWatching;

    private static void setIfChanged(EditText editText, String value) {
        // Compares the characters of the field value with the box text; value must be non-null.
        // Example: a box showing 2024 with year 2024 is left untouched, so no watcher fires.
        if (!value.contentEquals(editText.getText())) editText.setText(value);
    }

    /** Two-way: the typed part (0 year, 1 month, 2 day) goes into the bound field. */
    private TextWatcher writeBack(int part) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field at typing time; with none bound, typed text is not stored
                // anywhere.
                InputDateComponentInfo.Field field = mFieldInfo;
                if (field == null) return;
                // Any part other than 0 or 1 is treated as the day.
                if (part == 0) field.setYear(s.toString());
                else if (part == 1) field.setMonth(s.toString());
                else field.setDay(s.toString());
            }
        };
    }
}
