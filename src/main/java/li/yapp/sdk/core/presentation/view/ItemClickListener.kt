package li.yapp.sdk.core.presentation.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Keeps touches on the navigation bar (0) and the tab bar (1) from reaching the content below.
 * Child views still get their touches first.
 */
class ItemClickListener(private val option: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?) = true
}
