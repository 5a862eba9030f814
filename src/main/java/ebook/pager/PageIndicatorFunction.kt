/*
 * Turns a page position into what a page indicator shows: kind 0 gives a "current/total" label and
 * any other kind gives a PagerPosition. Both branches ignore the passed position and read the view
 * model's current position and page count instead.
 */
package ebook.pager

import androidx.arch.core.util.Function
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagePosition
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagerPosition
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel

class PageIndicatorFunction
public constructor(val viewModel: YLBookReaderViewModel, val kind: Int) :
    Function<PagePosition?, Any> {

    override fun apply(position: PagePosition?): Any {
        when (this.kind) {
            0 -> {
                val value: PagePosition? = viewModel.currentPagePosition.value
                var currentItem = 1
                if (value != null) {
                    // Positions count from zero, so position 4 of 10 pages gives "5/10". With no
                    // current position the label shows 1.
                    currentItem += value.value
                }
                val pageMax = viewModel.pageCount
                return String.format("%d/%d", *arrayOf<Any>(currentItem, pageMax))
            }
            else -> {
                var value = PagerPosition(0)
                // With no pages, or no current position, the result stays at pager position 0.
                if (0 < this.viewModel.pageCount) {
                    val pagePosition = viewModel.currentPagePosition.value
                    if (pagePosition != null) {
                        value = viewModel.toPagerPosition(pagePosition)
                    }
                }
                return value
            }
        }
    }
}
