package li.yapp.sdk.features.animationlayout.presentation.view

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent

/**
 * A task that control the flipping of [YLHomeFlipAnimationFragment]
 *
 * @param fragment The [YLHomeFlipAnimationFragment] that take this action
 * @param action 0 starts the flip; any other value fades out the info image.
 */
class FlipAnimationTask(private val fragment: YLHomeFlipAnimationFragment, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // A synthetic ACTION_DOWN at (10, 10) starts a drag. UpdateThread then continues
                // it 10 ms later.
                val downTime = SystemClock.uptimeMillis()
                val eventTime = downTime
                // The width excludes padding. The drag covers three widths, for example 360 px
                // wide gives 1080.
                val viewPagerWidth = fragment.viewPager.measuredWidth - fragment.viewPager.paddingLeft - fragment.viewPager.paddingRight
                val touchEvent = MotionEvent.obtain(
                    downTime, eventTime, MotionEvent.ACTION_DOWN, 10f, 10f, 0
                )
                // If dispatch throws, the drag update is still scheduled.
                try {
                    fragment.touchEventChanger.dispatchTouchEvent(touchEvent)
                } catch (e: IllegalArgumentException) {
                    // dispatching may fail; ignored
                }
                val handler = Handler(Looper.getMainLooper())
                val thread = UpdateThread(viewPagerWidth * 3, eventTime, fragment, handler)
                handler.postDelayed(thread, 10L)
            }
            else -> fragment.fadeOut(fragment.infoImageView)
        }
    }
}
