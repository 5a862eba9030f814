/*
 * Blocks pager swiping while the view scrolls and schedules EnablePagerRunnable 500 ms after the
 * latest scroll event.
 */
package li.yapp.sdk.features.webview.presentation.view

import android.os.Handler
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

class ScrollLockListener(
        private val pager: ViewPager2,
        private val handler: Handler
): View.OnScrollChangeListener {

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        with(YLCustomDetailFragment) {
            pager.isUserInputEnabled = false
            // Clears every pending callback on this handler, so each scroll restarts the 500 ms
            // delay.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(EnablePagerRunnable(pager), 500)
        }
    }

}
