/*
 * Horizontal scroller that snaps to whole pages. enablePaging sets the page width, and lifting a
 * finger after a move turns scrollX into a fractional page. scrollToPage then rounds that page,
 * jumps to it and reports it to the delegate.
 */
package li.yapp.sdk.features.ebook.presentation.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class YLHorizontalScrollView(
    context: Context, attrs: AttributeSet?
) : HorizontalScrollView(context, attrs) {

    var delegate: YLHorizontalScrollViewDelegate? = null

    private var pageWidth = 0f
    private var pagePosition = 0f
    private var dragging = false

    /**
     * Left empty so the scroller's fling animation never moves the content, and the position
     * changes only through scrollTo.
     */
    override fun computeScroll() {}

    fun enablePaging(pageWidth: Float) {
        this.pageWidth = pageWidth
    }

    val currentPage: Int
        get() = pagePosition.toInt()

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    // pageWidth must already be positive here, since it is the divisor.
                    pagePosition = scrollX.toFloat() / pageWidth
                    scrollToPage(pagePosition)
                }
                dragging = false
                return super.onTouchEvent(e)
            }

            MotionEvent.ACTION_MOVE -> {
                dragging = true
                return super.onTouchEvent(e)
            }

            else -> return super.onTouchEvent(e)
        }
    }

    fun scrollToPage(page: Float) {
        var scrollTo = page.toInt() * pageWidth
        // Rounds half down: page 2.6 scrolls to 3 × pageWidth, while 2.5 stays at 2 × pageWidth.
        if (page - page.toInt() > 0.5f) {
            scrollTo = (page + 1).toInt() * pageWidth
        }
        scrollTo(scrollTo.toInt(), 0)
        delegate?.onHorizontalScrollPageChanged((scrollTo / pageWidth).toInt())
    }
}
