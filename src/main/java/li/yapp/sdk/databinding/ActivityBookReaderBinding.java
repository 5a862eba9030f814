/*
 * Holds the views of the book reader screen, looked up once by id, and ties two of them to a
 * YLBookReaderViewModel. The progress bar is shown while the state is Loading and hidden for every
 * other state, and the page indicator text follows the current page position. Both observers are
 * attached in setViewModel, so a lifecycle owner must already be set on the binding. The
 * loaded-state field is only stored and read back.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import ebook.pager.PageIndicatorFunction;
import eightbitlab.com.blurview.BlurView;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ebook.presentation.view.customview.YLBookViewPager;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel;

/**
 * Binding of activity_book_reader.xml: the progress bar follows the loading state, the page
 * indicator the page shown.
 */
public class ActivityBookReaderBinding extends ViewDataBinding {

    public final YLBookViewPager viewPager;
    public final ImageButton closeButton;
    public final SeekBar seekBar;
    public final MotionLayout recommendFrame;
    public final ImageView recommendImage;
    public final BlurView recommendBackground;
    public final View header;
    public final View footer;
    public final ProgressBar progressBar;
    public final TextView pageIndicator;
    private YLBookReaderViewModel viewModel;
    private YLBookReaderViewModel.State.Loaded loadedData;

    /**
     * Each field is null when the inflated layout has no view with that id; the third constructor
     * argument 0 means there are no observable fields to track.
     */
    public ActivityBookReaderBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        viewPager = root.findViewById(R.id.view_pager);
        closeButton = root.findViewById(R.id.close_button);
        seekBar = root.findViewById(R.id.seek_bar);
        recommendFrame = root.findViewById(R.id.recommend_frame);
        recommendImage = root.findViewById(R.id.recommend_image);
        recommendBackground = root.findViewById(R.id.recommend_background);
        header = root.findViewById(R.id.header);
        footer = root.findViewById(R.id.footer);
        progressBar = root.findViewById(R.id.progress_bar);
        pageIndicator = root.findViewById(R.id.page_indicator);
        setRootTag(root);
    }

    public void setViewModel(YLBookReaderViewModel viewModel) {
        this.viewModel = viewModel;
        LifecycleOwner owner = getLifecycleOwner();
        // Without an owner nothing is attached, so setViewModel has to be called again after
        // setLifecycleOwner for the views to follow the model.
        if (viewModel == null || owner == null) {
            return;
        }
        viewModel.getState().observe(owner, state ->
                progressBar.setVisibility(state instanceof YLBookReaderViewModel.State.Loading ? View.VISIBLE : View.GONE));
        // The indicator shows whatever this function returns for the position, turned into a
        // string by String.valueOf.
        PageIndicatorFunction indicator = new PageIndicatorFunction(viewModel, 0);
        viewModel.getCurrentPagePosition().observe(owner, position -> pageIndicator.setText(String.valueOf(indicator.apply(position))));
    }

    public YLBookReaderViewModel getViewModel() {
        return viewModel;
    }

    public void setLoadedData(YLBookReaderViewModel.State.Loaded loadedData) {
        this.loadedData = loadedData;
    }

    public YLBookReaderViewModel.State.Loaded getLoadedData() {
        return loadedData;
    }

    /**
     * The layout has no observable fields and no variables, so these overrides report no change
     * and leave nothing to bind; the views change only through the observers above.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
