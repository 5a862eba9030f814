/*
 * A data binding with one variable, the form's appearance. It shows the blurred background copy
 * only when that appearance has a background image URL. Setting the appearance, by setter or by
 * setVariable, marks the binding dirty and requests a rebind. executeBindings then clears the flag
 * and applies the visibility, and hasPendingBindings reports that flag.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo;

/** Binding of fragment_form2.xml: the form's background images, its screens' container and progress. */
public class FragmentForm2Binding extends ViewDataBinding {

    public final ImageView backgroundImage;
    public final ImageView backgroundImageBlur;
    public final FrameLayout progressBlur;
    public final ProgressBar progressBarBlur;
    public final ProgressBar progressBar;

    /**
     * Starts true, so a first pass runs even if no appearance is ever set, which hides the blurred
     * copy.
     */
    private boolean mDirty = true;
    @Nullable private FormLayoutInfo.Appearance mAppearance;

    public FragmentForm2Binding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        backgroundImage = root.findViewById(R.id.background_image);
        backgroundImageBlur = root.findViewById(R.id.background_image_blur);
        progressBlur = root.findViewById(R.id.progress_blur);
        progressBarBlur = root.findViewById(R.id.progress_bar_blur);
        progressBar = root.findViewById(R.id.progress_bar);
        // Clears whatever tag the layout put on the root before setRootTag stores this binding
        // there.
        root.setTag(null);
        setRootTag(root);
    }

    public static FragmentForm2Binding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    public FormLayoutInfo.Appearance getAppearance() {
        return mAppearance;
    }

    public void setAppearance(@Nullable FormLayoutInfo.Appearance appearance) {
        mAppearance = appearance;
        mDirty = true;
        // notifyPropertyChanged tells this binding's own property observers; requestRebind
        // schedules executeBindings for a later frame.
        notifyPropertyChanged(BR.appearance);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.appearance) return false;
        // A value of another type throws ClassCastException here; null is accepted and hides the
        // blurred copy.
        setAppearance((FormLayoutInfo.Appearance) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        // The blurred copy shows only over a background image
        boolean hasImage = mAppearance != null && mAppearance.getBackgroundImageUrl() != null;
        // Example: a null appearance or a null URL gives GONE, and any non-null URL gives VISIBLE.
        backgroundImageBlur.setVisibility(hasImage ? View.VISIBLE : View.GONE);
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
