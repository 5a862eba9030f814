package li.yapp.sdk.features.ebook.presentation.view.customview

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/** The reader's pager: keeps its page views by position, and paging can be switched off (zoom). */
class YLBookViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    val pageViews = SparseArray<View>()
    private var pagingEnabled = true

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)
}
