/*
 * Binds the form's list or confirm screen to two variables, a ListScreenAppearance and a
 * Form2ViewModel. executeBindings observes the model's prevButtonEnabled LiveData in slot 0 and
 * enables the previous button from it. A change to that LiveData marks the binding dirty for the
 * next pass. Either setter marks the binding dirty and requests a rebind.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

/**
 * Binding of fragment_form2_list.xml: the list or confirm screen's rows and its previous button,
 * enabled as the view model says; on the confirm screen it goes back to the last input page,
 * on the list screen it closes the form.
 */
public class FragmentForm2ListBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final Button btnPrev;

    private boolean mDirty = true;
    @Nullable private ListScreenAppearance mAppearance;
    @Nullable private Form2ViewModel mViewModel;

    public FragmentForm2ListBinding(Object bindingComponent, View root) {
        // One local field slot, for the previous-button LiveData registered in executeBindings.
        super(bindingComponent, root, 1);
        recyclerView = root.findViewById(R.id.recycler_view);
        btnPrev = root.findViewById(R.id.btn_prev);
        btnPrev.setOnClickListener(v -> {
            Form2ViewModel viewModel = mViewModel;
            if (viewModel == null) return;
            // The screen is read when the button is clicked, not when the binding runs. On Confirm
            // the model moves back one screen with true passed; any other value, including null,
            // calls close.
            if (viewModel.getScreen().getValue() instanceof Form2ViewModel.Screen.Confirm) {
                viewModel.moveToPrevScreen(true);
            } else {
                viewModel.close();
            }
        });
        root.setTag(null);
        setRootTag(root);
    }

    public static FragmentForm2ListBinding bind(View view) {
        return DataBindingUtil.bind(view);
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

    public Form2ViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable Form2ViewModel viewModel) {
        mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the two known ids; an unknown id leaves both fields unchanged and
        // returns false.
        if (variableId == BR.appearance) {
            setAppearance((ListScreenAppearance) variable);
        } else if (variableId == BR.viewModel) {
            setViewModel((Form2ViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        Form2ViewModel viewModel = mViewModel;
        // Without a model nothing is registered and the button keeps its current enabled state.
        if (viewModel != null) {
            updateLiveDataRegistration(0, viewModel.getPrevButtonEnabled());
            // A null or unset value disables the button, since only Boolean.TRUE enables it.
            btnPrev.setEnabled(Boolean.TRUE.equals(viewModel.getPrevButtonEnabled().getValue()));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true;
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
