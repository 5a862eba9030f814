/*
 * Looks up the point card's group containers and code views and keeps the barcode digits in step
 * with the view model's barcode LiveData. setViewModel stores the model and schedules a rebind.
 * Each executeBindings registers the barcode LiveData as tracked field 0 and writes the digits.
 * When that LiveData changes, onFieldChange marks the binding dirty and returns true, which makes
 * the data binding framework schedule the next pass. A lifecycle owner must be set on the binding
 * for the LiveData to be observed.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout;
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel;

/**
 * Binding of fragment_point_card_portrait.xml (and, through its subclasses, of the landscape
 * layouts, which have no QR code): the containers of the three groups, the code images, and the
 * barcode's digits, shown when the barcode says so.
 */
public class FragmentPointCardPortraitBinding extends ViewDataBinding {

    public final LinearLayout firstContainer;
    public final LinearLayout secondContainer;
    public final LinearLayout thirdContainer;
    public final ImageView barcode;
    public final TextView barcodeText;
    public final ImageView qrCode;

    private boolean mDirty = true;
    @Nullable private YLPointCardViewModel mViewModel;

    /**
     * Protected so the landscape bindings can reuse these lookups with their own layouts. Views
     * missing from a layout are left null.
     */
    protected FragmentPointCardPortraitBinding(Object bindingComponent, View root) {
        // One tracked field slot, filled by updateLiveDataRegistration(0, …) with the barcode
        // LiveData.
        super(bindingComponent, root, 1);
        firstContainer = root.findViewById(R.id.first_container);
        secondContainer = root.findViewById(R.id.second_container);
        thirdContainer = root.findViewById(R.id.third_container);
        barcode = root.findViewById(R.id.barcode);
        barcodeText = root.findViewById(R.id.barcode_text);
        qrCode = root.findViewById(R.id.qr_code);
        root.setTag(null);
        setRootTag(root);
    }

    public static FragmentPointCardPortraitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentPointCardPortraitBinding(null, inflater.inflate(R.layout.fragment_point_card_portrait, parent, attachToParent));
    }

    public YLPointCardViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable YLPointCardViewModel viewModel) {
        mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) return false;
        setViewModel((YLPointCardViewModel) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        YLPointCardViewModel viewModel = mViewModel;
        // Without a view model nothing is registered or written, so the digits keep their previous
        // state.
        if (viewModel == null) return;
        updateLiveDataRegistration(0, viewModel.getBarcode());
        PointCardLayout.Barcode code = viewModel.getBarcode().getValue();
        // Digits show only when a barcode exists, its pin visibility flag is on and the pin is
        // non-empty. For example, visibility on with an empty pin still hides the text and clears
        // it.
        boolean shown = code != null && code.getPinCodeVisibility() && !code.getPinCode().isEmpty();
        barcodeText.setText(shown ? code.getPinCode() : "");
        barcodeText.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true asks the framework to rebind after the barcode LiveData changed.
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
