/*
 * Animator update listener that writes each integer frame value into a text view and skips any
 * value that is not an Int.
 */
package app.pointcard

import android.animation.ValueAnimator
import android.widget.TextView

/** 数値を表示する [TextView] をアニメーションさせる */
class CountTextAnimatorListener(private val digitView: TextView, private val useComma: Boolean) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Int)?.let {
            // For example, 12345 becomes "12,345" in an English default locale when useComma is
            // true.
            val value = if (useComma) String.format("%,d", it) else it.toString()
            digitView.text = value
        }
    }
}
