package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell;

/**
 * Binding of cell_bio_carousel.xml: the carousel, over an invisible frame whose height (set by
 * the view holder) is that of the tallest inner cell.
 */
public class CellBioCarouselBinding extends CellBioBinding<YLBioCarouselCell> {

    public final RecyclerView carousel;
    public final FrameLayout invisibleCarousel;

    public CellBioCarouselBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        carousel = root.findViewById(R.id.carousel);
        invisibleCarousel = root.findViewById(R.id.invisible_carousel);
    }

    @Override
    protected void bindCell(YLBioCarouselCell cell) {
    }
}
