/*
 * Declares the product detail toolbar's three views and its view model slot. The views arrive
 * already found, through the constructor, and setting the view model is left to the subclass.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel;

/** The product detail toolbar (layout toolbar_product_detail); {@link ToolbarProductDetailBindingImpl} binds it. */
public abstract class ToolbarProductDetailBinding extends ViewDataBinding {
    public final LinearLayout customToolbar;
    public final ImageButton toolbarActionButton;
    public final ImageButton toolbarInfoButton;

    /**
     * Protected so that the subclass's setViewModel can store the model here. It stays null until
     * something assigns it, and getViewModel returns it as is.
     */
    protected YLProductDetailViewModel mViewModel;

    protected ToolbarProductDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            LinearLayout customToolbar, ImageButton toolbarActionButton, ImageButton toolbarInfoButton) {
        super(bindingComponent, root, localFieldCount);
        this.customToolbar = customToolbar;
        this.toolbarActionButton = toolbarActionButton;
        this.toolbarInfoButton = toolbarInfoButton;
    }

    public abstract void setViewModel(YLProductDetailViewModel viewModel);

    public YLProductDetailViewModel getViewModel() {
        return mViewModel;
    }
}
