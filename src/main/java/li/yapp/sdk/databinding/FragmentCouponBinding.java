/*
 * Finds the coupon list and the empty-message view, and keeps the message's visibility in step
 * with the view model's noCouponVisibility LiveData. The view model and the lifecycle owner can be
 * set in either order. Each setter calls observe, which starts observing only once both are
 * present.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel;

/**
 * Binding of fragment_coupon.xml: the coupon list and the message shown while the view model
 * reports no coupons (its noCouponVisibility).
 */
public class FragmentCouponBinding implements ViewBinding {

    private final View root;
    public final RecyclerView list;
    public final TextView emptyMessage;
    private YLCouponViewModel viewModel;
    private LifecycleOwner lifecycleOwner;

    private FragmentCouponBinding(View root) {
        this.root = root;
        list = root.findViewById(R.id.list);
        emptyMessage = root.findViewById(R.id.empty_message);
    }

    public static FragmentCouponBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentCouponBinding(inflater.inflate(R.layout.fragment_coupon, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }

    public YLCouponViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(YLCouponViewModel viewModel) {
        this.viewModel = viewModel;
        observe();
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        observe();
    }

    /**
     * Each call made once both values are set registers a fresh observer; observers from earlier
     * calls stay attached to their own lifecycle owner.
     */
    private void observe() {
        if (viewModel == null || lifecycleOwner == null) {
            return;
        }
        viewModel.getNoCouponVisibility().observe(lifecycleOwner, visibility -> {
            // A null emitted value leaves the message's current visibility as it is.
            if (visibility != null) {
                emptyMessage.setVisibility(visibility);
            }
        });
    }
}
