/*
 * Finds the point card's background, close and card views in a MotionLayout root, and on each
 * rebind chooses whether the background shows the movie or the image pager.
 * setBackgroundAppearance stores the appearance, marks the binding dirty and schedules a rebind.
 * executeBindings later reads the stored appearance and sets the two visibilities.
 * hasPendingBindings reports the dirty flag, which only executeBindings clears.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.point2.domain.entity.BackgroundAppearance;

/** Binding of fragment_point_card.xml: the background shows images or a movie, as the appearance has them. */
public class FragmentPointCardBinding extends ViewDataBinding {

    public final ViewPager2 backgroundPager;
    public final VideoView backgroundMovie;
    public final ImageView close;
    public final View cardSpace;
    public final FrameLayout card;

    private boolean mDirty = true;
    @Nullable private BackgroundAppearance mBackgroundAppearance;

    public FragmentPointCardBinding(Object bindingComponent, View root) {
        // No tracked observable fields: nothing here is observed, so onFieldChange never needs to
        // ask for a rebind.
        super(bindingComponent, root, 0);
        backgroundPager = root.findViewById(R.id.background_pager);
        backgroundMovie = root.findViewById(R.id.background_movie);
        close = root.findViewById(R.id.close);
        cardSpace = root.findViewById(R.id.card_space);
        card = root.findViewById(R.id.card);
        root.setTag(null);
        setRootTag(root);
    }

    public static FragmentPointCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentPointCardBinding(null, inflater.inflate(R.layout.fragment_point_card, parent, attachToParent));
    }

    @Override
    public MotionLayout getRoot() {
        // The layout's root must be a MotionLayout, or this cast throws ClassCastException.
        return (MotionLayout) super.getRoot();
    }

    public BackgroundAppearance getBackgroundAppearance() {
        return mBackgroundAppearance;
    }

    public void setBackgroundAppearance(@Nullable BackgroundAppearance backgroundAppearance) {
        mBackgroundAppearance = backgroundAppearance;
        mDirty = true;
        notifyPropertyChanged(BR.backgroundAppearance);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, meaning not handled. A value of another type for
        // this id throws ClassCastException.
        if (variableId != BR.backgroundAppearance) return false;
        setBackgroundAppearance((BackgroundAppearance) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        BackgroundAppearance appearance = mBackgroundAppearance;
        // With no appearance, the visibilities stay as the layout or the previous pass left them.
        if (appearance == null) return;
        // A non-empty movie URL wins over images. Example: movie set gives movie VISIBLE and pager
        // INVISIBLE. Movie empty with two images gives movie GONE and pager VISIBLE. Both empty
        // gives movie GONE and pager INVISIBLE, which keeps the pager's space in the layout.
        boolean movie = !appearance.getMovieUrl().isEmpty();
        backgroundMovie.setVisibility(movie ? View.VISIBLE : View.GONE);
        backgroundPager.setVisibility(!movie && !appearance.getImageUrls().isEmpty() ? View.VISIBLE : View.INVISIBLE);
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
