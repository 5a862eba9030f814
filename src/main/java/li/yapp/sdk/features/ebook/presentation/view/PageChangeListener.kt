package li.yapp.sdk.features.ebook.presentation.view

import androidx.viewpager.widget.ViewPager
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagerPosition

/** Tells the reader's view model which pager item is shown. */
class PageChangeListener(val activity: YLBookReaderActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        if (activity.viewModel.pagerPosition.value?.value != position) {
            activity.viewModel.pagerPosition.value = PagerPosition(position)
        }
    }
}
