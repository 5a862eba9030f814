/*
 * Binds a product-detail toolbar layout to a YLProductDetailViewModel. The root RelativeLayout
 * takes its background color from the view model, and two image buttons forward their clicks to
 * it. Setting the view model or calling invalidateAll marks bits in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under a lock and applies only the
 * parts they cover. The click listeners are built once in the constructor, attached on the first
 * full binding, and routed through _internalCallbackOnClick, which reads the view model at click
 * time.
 */
package li.yapp.sdk.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel;
import li.yapp.sdk.generated.callback.OnClickListener;

public class ToolbarProductDetailBindingImpl extends ToolbarProductDetailBinding implements OnClickListener.Listener {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // custom_toolbar fills slot 3 of the bindings array, so it reaches the superclass but no
        // expression here updates it.
        sViewsWithIds.put(R.id.custom_toolbar, 3);
    }
    // views
    public final RelativeLayout mboundView0;
    public final OnClickListener mCallback4;
    public final OnClickListener mCallback3;

    public ToolbarProductDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 4-slot array: slots 0 to 2 come from the layout's bound views and
        // slot 3 from the id map above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ToolbarProductDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarActionButton.setTag(null);
        this.toolbarInfoButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 2);
        // Source id 1 (mCallback3, action button) leads to onClickShare, and id 2 (mCallback4,
        // info button) leads to onClickInfo in _internalCallbackOnClick.
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is tested by both masks in executeBindings, 0x3 and 0x2, so a full
                // invalidation redraws the background as well as attaching the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from any change until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((YLProductDetailViewModel) variable);
        }
        else {
            // Returning false tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(YLProductDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR-ing in bit 0x1 keeps a pending 0x2 bit, so a view model set before the first
            // binding still gets the listeners attached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and then cleared under the lock, so a change that arrives
            // during binding sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelToolbarBackground = 0;
        YLProductDetailViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the color stays 0, and ColorDrawable(0) draws as fully
                // transparent.
                if (viewModel != null) {
                    // read viewModel.toolbarBackground
                    viewModelToolbarBackground = viewModel.getToolbarBackground();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setBackground(new ColorDrawable(viewModelToolbarBackground));
        }
        // Only bit 0x2 reattaches the listeners; a new view model sets just 0x1, which is enough
        // because the callbacks read mViewModel when clicked.
        if ((dirtyFlags & 0x2L) != 0) {

            this.toolbarActionButton.setOnClickListener(mCallback3);
            this.toolbarInfoButton.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                YLProductDetailViewModel viewModel = mViewModel;


                // The field is read once into a local, so the null check and the call use the same
                // reference even if the field is replaced meanwhile.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickShare();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                YLProductDetailViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickInfo();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
