/*
 * Binds one text input. setComponentInfo stores the info, marks the binding dirty and schedules a
 * rebind. executeBindings later copies the info's name, padding and background shapes onto the
 * text input layout and shows the info message for read-only inputs. The blur view, text input
 * layout and message views are found by id once and exposed as public fields. A dirty flag ties
 * the setter, invalidateAll and hasPendingBindings together.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import eightbitlab.com.blurview.BlurView;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo;
import li.yapp.sdk.features.form2.presentation.view.customview.Form2TextInputLayout;
import li.yapp.sdk.features.form2.presentation.view.util.binding.BackgroundShapeBindingAdapterKt;

/**
 * Binding of item_form2_input_text_component.xml: a text field labelled with the input's name,
 * on its background shape with its padding, over its info and error messages.
 */
public class ItemForm2InputTextComponentBinding extends ViewDataBinding {

    public final BlurView blurView;
    public final Form2TextInputLayout textInputLayout;
    public final TextView infoMessage;
    public final TextView errorMessage;

    /**
     * Starts true so the first pass runs; set by setComponentInfo and invalidateAll, cleared at
     * the start of executeBindings.
     */
    private boolean mDirty = true;
    @Nullable private InputTextComponentInfo mComponentInfo;

    public ItemForm2InputTextComponentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        blurView = root.findViewById(R.id.blur_view);
        textInputLayout = root.findViewById(R.id.text_input_layout);
        infoMessage = root.findViewById(R.id.info_message);
        errorMessage = root.findViewById(R.id.error_message);
        root.setTag(null);
        setRootTag(root);
    }

    public static ItemForm2InputTextComponentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_form2_input_text_component, null, false);
    }

    /**
     * Lets the caller pass the parent so layout params come from it, attaching only when
     * attachToRoot is true.
     */
    public static ItemForm2InputTextComponentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_form2_input_text_component, root, attachToRoot);
    }

    public InputTextComponentInfo getComponentInfo() {
        return mComponentInfo;
    }

    public void setComponentInfo(@Nullable InputTextComponentInfo componentInfo) {
        mComponentInfo = componentInfo;
        mDirty = true;
        notifyPropertyChanged(BR.componentInfo);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.componentInfo) return false;
        setComponentInfo((InputTextComponentInfo) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        InputTextComponentInfo info = mComponentInfo;
        // With no info the views keep whatever the last pass wrote; nothing is cleared.
        if (info == null) return;
        // The appearance is dereferenced below without a check, so the info must carry one.
        InputTextComponentInfo.Appearance appearance = info.getAppearance();
        textInputLayout.setHint(info.getName());
        // Padding goes on the text input layout itself, in the left, top, right, bottom order that
        // View.setPadding takes.
        textInputLayout.setPadding(appearance.getPadding().getLeft(), appearance.getPadding().getTop(),
                appearance.getPadding().getRight(), appearance.getPadding().getBottom());
        BackgroundShapeBindingAdapterKt.setBackgroundShape(textInputLayout, appearance.getBackgroundShape(), appearance.getBackgroundTintShape());
        // Read-only inputs show the info message; editable ones hide it with GONE so it takes no
        // space.
        infoMessage.setVisibility(info.getReadonly() ? View.VISIBLE : View.GONE);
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
