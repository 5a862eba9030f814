/*
 * Slides the expiration-used label and date down and fades them in as an integer animator runs
 * from startTranslation toward zero, adding the animated value to each view's starting top margin.
 */
package app.coupon.animators

import android.animation.ValueAnimator
import android.view.ViewGroup
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment

// ラベル変更
class CouponLabelAnimator(private val startTranslation: Float, private val labelLayoutParams: ViewGroup.MarginLayoutParams, private val labelStartTopMargin: Int, private val dateLayoutParams: ViewGroup.MarginLayoutParams, private val dateStartTopMargin: Int, private val fragment: YLCouponDetailFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        animation.animatedValue.takeIf { it is Int }?.let {
            val intValue = it as Int
            val difference = intValue - startTranslation.toInt()
            // With startTranslation -100, a value of -40 gives difference 60 and alpha 0.6, while
            // each top margin sits 40px above its start.
            val percentDone = difference / -startTranslation
            labelLayoutParams.topMargin = labelStartTopMargin + intValue
            dateLayoutParams.topMargin = dateStartTopMargin + intValue
            fragment.binding.expirationUsedLabel.layoutParams = labelLayoutParams
            fragment.binding.expirationUsedLabel.alpha = percentDone
            fragment.binding.expirationUsedDate.layoutParams = dateLayoutParams
            fragment.binding.expirationUsedDate.alpha = percentDone
        }
    }
}
