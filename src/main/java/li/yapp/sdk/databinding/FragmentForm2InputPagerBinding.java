/*
 * Binds the form's input pager screen to a Form2ViewModel. Exit, previous and next clicks call the
 * model, and four of its LiveData values drive the title, the next button's label and enabled
 * state, and the previous button's enabled state. executeBindings registers those four in slots 0
 * to 3 and copies their current values into the views. A later change reaches onFieldChange, which
 * marks the binding dirty so the next pass rereads all four; LiveData changes arrive only once a
 * lifecycle owner is set on the binding.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.presentation.view.customview.PageIndicatorView;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

/**
 * Binding of fragment_form2_input_pager.xml: the input pages with their title, indicator, exit,
 * previous and next buttons as the view model says, the keyboard accessory and the bottom sheet.
 */
public class FragmentForm2InputPagerBinding extends ViewDataBinding {

    public final TextView title;
    public final Button btnExit;
    public final PageIndicatorView pageIndicator;
    public final ViewPager2 viewPager;
    public final Button btnPrev;
    public final Button btnNext;
    public final FrameLayout keyboardAccessoryViewContainer;
    public final FrameLayout bottomSheet;
    public final ViewPager2 bottomSheetPager;

    private boolean mDirty = true;
    @Nullable private Form2ViewModel mViewModel;

    public FragmentForm2InputPagerBinding(Object bindingComponent, View root) {
        // Four local field slots, one for each LiveData registered in executeBindings; the count
        // must grow if another LiveData is observed.
        super(bindingComponent, root, 4);
        title = root.findViewById(R.id.title);
        btnExit = root.findViewById(R.id.btn_exit);
        pageIndicator = root.findViewById(R.id.page_indicator);
        viewPager = root.findViewById(R.id.view_pager);
        btnPrev = root.findViewById(R.id.btn_prev);
        btnNext = root.findViewById(R.id.btn_next);
        keyboardAccessoryViewContainer = root.findViewById(R.id.keyboard_accessory_view_container);
        bottomSheet = root.findViewById(R.id.bottom_sheet);
        bottomSheetPager = root.findViewById(R.id.bottom_sheet_pager);
        // Each listener reads mViewModel at click time, so it follows the model set last and does
        // nothing while that is null.
        btnExit.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.close();
        });
        btnPrev.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.moveToPrevInput();
        });
        btnNext.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.moveToNextInput();
        });
        root.setTag(null);
        setRootTag(root);
    }

    public static FragmentForm2InputPagerBinding bind(View view) {
        return DataBindingUtil.bind(view);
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
        if (variableId != BR.viewModel) return false;
        setViewModel((Form2ViewModel) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        Form2ViewModel viewModel = mViewModel;
        // With no model, the views keep whatever they last showed.
        if (viewModel == null) return;
        // Registering the same LiveData again in a slot leaves it as is, while a different
        // instance replaces the old one, so the slots follow the current model.
        updateLiveDataRegistration(0, viewModel.getTitle());
        updateLiveDataRegistration(1, viewModel.getNextButtonLabel());
        updateLiveDataRegistration(2, viewModel.getNextButtonEnabled());
        updateLiveDataRegistration(3, viewModel.getPrevButtonEnabled());
        title.setText(viewModel.getTitle().getValue());
        btnNext.setText(viewModel.getNextButtonLabel().getValue());
        // Boolean.TRUE.equals treats a null or unset value as false, so the button stays disabled
        // until the model holds true.
        btnNext.setEnabled(Boolean.TRUE.equals(viewModel.getNextButtonEnabled().getValue()));
        btnPrev.setEnabled(Boolean.TRUE.equals(viewModel.getPrevButtonEnabled().getValue()));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change from any slot just marks the binding dirty; returning true makes the base class
        // request a rebind.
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
