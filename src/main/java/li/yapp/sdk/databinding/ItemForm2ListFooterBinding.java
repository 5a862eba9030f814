/*
 * Binds the list footer's register button to the form view model. A click calls sendInputValues on
 * the current view model, and the button is enabled only while the view model's register-enabled
 * LiveData holds true. setViewModel caches that LiveData, and executeBindings registers it as
 * local field 0. Each change then reaches onFieldChange, which marks the binding dirty and asks
 * for another pass.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

/** Binding of item_form2_list_footer.xml: the register button, enabled while the form can be sent. */
public class ItemForm2ListFooterBinding extends ViewDataBinding {

    public final Button btnRegister;

    private boolean mDirty = true;
    @Nullable private Form2ViewModel mViewModel;
    @Nullable private ListScreenAppearance mAppearance;
    @Nullable private LiveData<Boolean> mRegisterButtonEnabled;

    public ItemForm2ListFooterBinding(Object bindingComponent, View root) {
        // One local field slot, used for the register-enabled LiveData.
        super(bindingComponent, root, 1);
        btnRegister = root.findViewById(R.id.btn_register);
        // The listener reads mViewModel at click time, so it uses whichever view model was set
        // last and does nothing while none is set.
        btnRegister.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.sendInputValues();
        });
        root.setTag(null);
        setRootTag(root);
    }

    public Form2ViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable Form2ViewModel viewModel) {
        mViewModel = viewModel;
        // registerButtonEnabled is a new LiveData on each read: keep one
        mRegisterButtonEnabled = viewModel != null ? viewModel.getRegisterButtonEnabled() : null;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    public ListScreenAppearance getAppearance() {
        return mAppearance;
    }

    public void setAppearance(@Nullable ListScreenAppearance appearance) {
        mAppearance = appearance;
        mDirty = true;
        notifyPropertyChanged(BR.appearance);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((Form2ViewModel) variable);
        } else if (variableId == BR.appearance) {
            setAppearance((ListScreenAppearance) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        // Registering on every pass moves the observer to the cached LiveData, or drops it when
        // that is null.
        updateLiveDataRegistration(0, mRegisterButtonEnabled);
        // A null LiveData, a null value or false all leave the button disabled.
        btnRegister.setEnabled(mRegisterButtonEnabled != null && Boolean.TRUE.equals(mRegisterButtonEnabled.getValue()));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true;
        // Returning true tells the base class the change needs a rebind.
        return true;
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
