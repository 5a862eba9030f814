/*
 * Collapses the use button and its surrounding container as an integer animator runs from
 * startTopMargin down to zero. Each frame derives a fraction from the animated value and scales
 * the button height, all four button margins and the container's bottom margin linearly from their
 * captured start values toward zero. When startTopMargin is non-zero, the expiration labels and
 * confirmation view are also faded out. Paddings and the corner radius are read back from the
 * views each frame instead of being captured, so they shrink cumulatively.
 */
package app.coupon.animators

import android.animation.ValueAnimator
import android.view.ViewGroup
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment

// 使用するボタンの変更
class CouponUseButtonAnimator(private val startTopMargin: Int, private val useButtonLayoutParams: ViewGroup.MarginLayoutParams, private val startHeight: Int, private val startLeftMargin: Int, private val startRightMargin: Int, private val startBottomMargin: Int, private val fragment: YLCouponDetailFragment, private val useContainerLayoutParams: ViewGroup.MarginLayoutParams, private val startContainerBottomMargin: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        animation.animatedValue.takeIf { it is Int }?.let {
            val intValue = it as Int
            // With startTopMargin 40, a value of 30 gives 0.25, so a 120px button height becomes
            // 90.
            val percentDone = (intValue - startTopMargin) / (0 - startTopMargin).toFloat()
            val difference = (0 - startHeight) * percentDone
            useButtonLayoutParams.height = startHeight + difference.toInt()
            val leftDiff = (0 - startLeftMargin) * percentDone
            val rightDiff = (0 - startRightMargin) * percentDone
            val difference1 = (0 - startTopMargin) * percentDone
            val difference2 = (0 - startBottomMargin) * percentDone
            useButtonLayoutParams.setMargins(
                startLeftMargin + leftDiff.toInt(),
                startTopMargin + difference1.toInt(),
                startRightMargin + rightDiff.toInt(),
                startBottomMargin + difference2.toInt()
            )
            fragment.binding.useButton.layoutParams = useButtonLayoutParams
            if (startTopMargin != 0) {
                // 有効期限をフェードアウト
                val reversedPercent = 1 - percentDone
                fragment.binding.expirationDateLabel.alpha = reversedPercent
                fragment.binding.expirationDate.alpha = reversedPercent

                // 確認表示をフェードアウト
                fragment.binding.confirmationContainer.alpha = if (percentDone < 0.5f) 1 - percentDone * 2 else 0f
            }

            // 背景を縮める
            useContainerLayoutParams.setMargins(
                useContainerLayoutParams.marginStart,
                useContainerLayoutParams.topMargin,
                useContainerLayoutParams.marginEnd,
                startContainerBottomMargin + ((0 - startContainerBottomMargin) * percentDone).toInt()
            )
            fragment.binding.useContainer.layoutParams = useContainerLayoutParams
            // Because the current padding is the base, each frame removes a share of what remains:
            // 20px at 0.25 becomes 15, then at 0.5 becomes 15 minus 7, giving 8.
            val paddingBottom = fragment.binding.useContainer.paddingBottom
            val endPadding = (0 - paddingBottom) * percentDone
            fragment.binding.useContainer.setPadding(
                fragment.binding.useContainer.paddingLeft, fragment.binding.useContainer.paddingTop,
                fragment.binding.useContainer.paddingRight, paddingBottom + endPadding.toInt()
            )
            val couponContainerPaddingBottom = fragment.binding.couponContainer.paddingBottom
            val endPadding2 = (0 - couponContainerPaddingBottom) * percentDone
            fragment.binding.couponContainer.setPadding(
                fragment.binding.couponContainer.paddingLeft, fragment.binding.couponContainer.paddingTop,
                fragment.binding.couponContainer.paddingRight, couponContainerPaddingBottom + endPadding2.toInt()
            )
            // The radius follows the same read-back pattern and truncates the reduction to whole
            // units before subtracting.
            val radius = fragment.binding.useContainer.radius
            val endRadius = (0 - radius) * percentDone
            fragment.binding.useContainer.radius = radius + endRadius.toInt()
        }
    }
}
