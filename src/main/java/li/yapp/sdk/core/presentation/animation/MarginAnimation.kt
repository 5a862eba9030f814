/*
 * Animates a view by rewriting its margin layout params on every frame, moving the offset from the
 * start pair to the end pair and requesting a new layout each time; reverse builds the mirrored
 * animation with the same duration.
 */
package li.yapp.sdk.core.presentation.animation

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class MarginAnimation(private val view: View, private val startX: Int, private val endX: Int, private val startY: Int, private val endY: Int) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val changeX = (endX - startX) * interpolatedTime
        val changeY = (endY - startY) * interpolatedTime
        // Each offset is interpolated, then truncated toward zero: startX 0, endX 100 at time 0.5
        // gives x 50.
        val x = (startX + changeX).toInt()
        val y = (startY + changeY).toInt()
        // The cast throws if the view's layout params are not MarginLayoutParams.
        val margin = view.layoutParams as ViewGroup.MarginLayoutParams
        // Right and bottom take the negated offset, so x 50 and y 10 give margins (50, 10, -50,
        // -10).
        margin.setMargins(x, y, -x, -y)
        view.layoutParams = margin
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }

    fun reverse(): MarginAnimation {
        return MarginAnimation(view, endX, startX, endY, startY).apply {
            duration = this@MarginAnimation.duration
        }
    }
}
