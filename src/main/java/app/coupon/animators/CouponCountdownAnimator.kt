/*
 * Drives a two-phase countdown reveal on the coupon detail screen from an integer animator running
 * between startMargin and endMargin. Each frame turns the animated value into a fraction and moves
 * the use button's bottom margin by that fraction. During the first half it fades the confirmation
 * view and button out; during the second half it fades the countdown in and slides it into place.
 * The layout params passed in are changed and reassigned to their views on every frame, and all
 * views are reached through the fragment's binding.
 */
package app.coupon.animators

import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.ViewGroup
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment

// カウントダウンの変更
class CouponCountdownAnimator(private val startMargin: Int, private val endMargin: Int, private val useButtonLayoutParams: ViewGroup.MarginLayoutParams,private val  fragment: YLCouponDetailFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Frames whose animated value is not an Int are skipped entirely.
        animation.animatedValue.takeIf { it is Int }?.let {
            val intValue = it as Int
            // With startMargin 0 and endMargin 200, a value of 150 gives 0.75, which yields
            // countdown alpha 0.5 and half of the -10dp offset below.
            val percentDone: Float = (intValue - startMargin) / (endMargin - startMargin).toFloat()
            useButtonLayoutParams.setMargins(
                useButtonLayoutParams.marginStart,
                useButtonLayoutParams.topMargin,
                useButtonLayoutParams.marginEnd,
                startMargin + ((endMargin - startMargin) * percentDone).toInt()
            )
            fragment.binding.useButton.layoutParams = useButtonLayoutParams


            // 確認表示とボタンをフェードアウトする
            val showPercentage = if (percentDone < 0.5f) 1 - percentDone * 2 else 0f
            fragment.binding.confirmationContainer.alpha = showPercentage
            fragment.binding.useButton.alpha = showPercentage

            val showCountdown = if (percentDone < 0.5f) 0f else (percentDone - 0.5f) * 2
            val endValue =
                (-TypedValue.applyDimension(    // --- dpをpxに変換
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    fragment.resources.displayMetrics
                )).toInt()
            val countdownTopMargin = if (percentDone < 0.5f) {
                endValue
            } else {
                (endValue * (1 - (percentDone - 0.5f) * 2)).toInt()
            }
            fragment.binding.countdownContainer.alpha = showCountdown

            val countdownLayoutParams = fragment.binding.countdownContainer.layoutParams
            (countdownLayoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = countdownTopMargin
                fragment.binding.countdownContainer.layoutParams = it
            }
        }
    }
}
