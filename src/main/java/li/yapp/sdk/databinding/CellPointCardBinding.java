/*
 * Binds one component of a point card layout. setComponent marks the binding dirty and requests a
 * rebind, and executeBindings then picks by type: a PointComponent shows the point container with
 * the component's text visibility and hides the text view, while any other component hides the
 * container and shows its text, colored, styled, aligned and sized from its TextAppearance. The
 * view model is stored and announced but not read when binding.
 */
package li.yapp.sdk.databinding;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout;
import li.yapp.sdk.features.point2.domain.entity.TextAppearance;
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel;

/** Binding of cell_point_card.xml: a text cell shows its text as its appearance says; a points cell leaves its text to the point container. */
public class CellPointCardBinding extends ViewDataBinding {

    public final FrameLayout cellContainer;
    public final ImageView image;
    public final TextView text;
    public final LinearLayout pointContainer;

    private boolean mDirty = true;
    @Nullable private YLPointCardViewModel mViewModel;
    @Nullable private PointCardLayout.Component mComponent;

    public CellPointCardBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        cellContainer = root.findViewById(R.id.cell_container);
        image = root.findViewById(R.id.image);
        text = root.findViewById(R.id.text);
        pointContainer = root.findViewById(R.id.point_container);
        root.setTag(null);
        setRootTag(root);
    }

    public static CellPointCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // No DataBindingComponent is passed to the binding.
        return new CellPointCardBinding(null, inflater.inflate(R.layout.cell_point_card, parent, attachToParent));
    }

    public YLPointCardViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Unlike setComponent, this neither marks the binding dirty nor requests a rebind.
     */
    public void setViewModel(@Nullable YLPointCardViewModel viewModel) {
        mViewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
    }

    public PointCardLayout.Component getComponent() {
        return mComponent;
    }

    public void setComponent(@Nullable PointCardLayout.Component component) {
        mComponent = component;
        mDirty = true;
        notifyPropertyChanged(BR.component);
        requestRebind();
    }

    /**
     * Returns false for an id this binding has no variable for, so callers can tell it was not
     * taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((YLPointCardViewModel) variable);
        } else if (variableId == BR.component) {
            setComponent((PointCardLayout.Component) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        PointCardLayout.Component component = mComponent;
        // With no component the views keep whatever they showed before.
        if (component == null) return;
        // For example, a PointComponent with text visibility VISIBLE gives a visible point
        // container and a GONE text view, while a text component with GONE hides both.
        boolean points = component instanceof PointCardLayout.PointComponent;
        pointContainer.setVisibility(points ? component.getTextVisibility() : View.GONE);
        text.setVisibility(points ? View.GONE : component.getTextVisibility());
        // The appearance is applied to the text view in both cases, even when it is hidden.
        TextAppearance appearance = component.getTextAppearance();
        text.setText(component.getText());
        text.setTextColor(appearance.getColor());
        // The style is a Typeface style int such as Typeface.BOLD, taken from the default family;
        // setTextSize(float) reads the size in sp.
        text.setTypeface(Typeface.defaultFromStyle(appearance.getStyle()));
        text.setGravity(appearance.getAlign());
        text.setTextSize(appearance.getSize());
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
