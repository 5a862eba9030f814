/*
 * Stops a home screen's automatic animation on touch and hands the event to that screen's gesture
 * detector. The same listener class serves two fragment types, so the cast in each branch must
 * match the mode.
 */
package app.fragment.callback

import android.view.MotionEvent
import android.view.View
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeCircleFadeFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeMosaicFragment

// mode 0 handles a circle fade home, any other mode a mosaic home
class FragmentTouchListener(val fragment: YLBaseFragment, val mode: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                (fragment as YLHomeCircleFadeFragment).apply {
                    loop = false
                    alpha = 1.0
                    gestureDetector?.onTouchEvent(event)
                }
            }
            else -> {
                (fragment as YLHomeMosaicFragment).apply {
                    autoSlide = false
                    zoomScale = 1.0
                    gestureDetector?.onTouchEvent(event)
                }
            }
        }
        // Returns true even when gestureDetector is null, so the touch counts as handled.
        return true
    }
}
