/*
 * Records which home entry was touched on the vertical home fragment, then passes the touch to its
 * gesture detector when one is set.
 */
package app.fragment.callback

import android.view.MotionEvent
import android.view.View
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment

class EntryTouchListener(val fragment: YLHomeVerticalFragment, val entry: YLHomeJSON.Entry) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        fragment.apply {
            currentEntry = entry

            gestureDetector?.onTouchEvent(event)
        }

        // Always consumes the event, so the touched view's own handling is skipped.
        return true
    }
}
