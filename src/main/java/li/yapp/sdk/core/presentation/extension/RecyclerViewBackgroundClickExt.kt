/*
 * Adds a list touch listener. It fires an action on a single tap that lands outside every row, as
 * found by findChildViewUnder.
 */
package li.yapp.sdk.core.presentation.extension

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Runs [action] on a tap that lands on no row of the list. */
fun RecyclerView.addOnBackgroundClickListener(action: () -> Unit) {
    val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes the detector's onTouchEvent report true for a completed single tap.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })
    addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (detector.onTouchEvent(e) && rv.findChildViewUnder(e.x, e.y) == null) action()
            // Returning false never claims the touch, so rows and scrolling still get every event.
            return false
        }
    })
}
