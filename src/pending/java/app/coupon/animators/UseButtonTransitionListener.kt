/*
 * Animates the coupon detail's use button between two layouts, cross-fading its labels and a
 * confirmation area. The animator's int value becomes a fraction of the way from startValue to
 * endValue. That fraction interpolates the button's height and its left, right and bottom margins,
 * while the top margin follows the animated value itself. The two branches differ only in the
 * curve for the confirmation container's alpha. The params object is mutated in place on every
 * frame and then reassigned to the button.
 */
package app.coupon.animators

import android.animation.ValueAnimator
import android.view.ViewGroup
import app.util.AppUtils
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment

class UseButtonTransitionListener(val startValue            :Int                   ,
                                  val endValue              :Int                   ,
                                  val layoutParams          :ViewGroup.MarginLayoutParams,
                                  val startHeight           :Int                   ,
                                  val endHeight             :Int                   ,
                                  val startLeftMargin       :Int                   ,
                                  val endLeftMargin         :Int                   ,
                                  val startRightMargin      :Int                   ,
                                  val endRightMargin        :Int                   ,
                                  val startBottomMargin     :Int                   ,
                                  val endBottomMargin       :Int                   ,
                                  val fragment              :YLCouponDetailFragment,
                                  val endAlpha              :Float                 ,
                                  val startAlpha            :Float                 ,
                                  val mode                  :Int                   )
        :ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Mode 0 fades the confirmation in, any other mode fades it out.
        when (mode) {
            0-> {
                (animation.animatedValue as? Int)?.also { currentValue ->
                val fraction = (currentValue - startValue).toFloat()/(endValue - startValue).toFloat()
                layoutParams.height       = startHeight       + (fraction * (endHeight       - startHeight      )).toInt()
                layoutParams.setMargins(startLeftMargin       + (fraction * (endLeftMargin   - startLeftMargin  ) ).toInt(),
                                        startValue            + (fraction * (endValue        - startValue       )).toInt()    ,
                                        startRightMargin      + (fraction * (endRightMargin  - startRightMargin  ) ).toInt(),
                                        startBottomMargin     + (fraction * (endBottomMargin - startBottomMargin ) ).toInt())
                fragment.binding.useButton.layoutParams = layoutParams
                // The two labels' alphas always add up to 1, so one label fades out as the other
                // fades in.
                fragment.binding.useCouponButtonText.alpha = 1-AppUtils.lerp(startAlpha,endAlpha,fraction, endAlpha)
                fragment.binding.useButtonText.alpha = AppUtils.lerp(startAlpha,endAlpha,fraction, endAlpha)
                // When the start and end values are equal, the divisor is zero and the fraction is
                // not finite, so the confirmation alpha is left as it was.
                if(startValue!=endValue){
                    fragment.binding.confirmationContainer.apply {
                        // This alpha stays at or below zero for the first half, then rises to 1 at
                        // the end; fraction 0.75 gives 0.5.
                        alpha=(2*fraction)-1
                    }
                }
            }}
            else-> {
                (animation.animatedValue as? Int)?.also { currentValue ->
                val fraction = (currentValue - startValue).toFloat()/(endValue - startValue).toFloat()
                layoutParams.height       = startHeight       + (fraction * (endHeight       - startHeight      )).toInt()
                layoutParams.setMargins(startLeftMargin       + (fraction * (endLeftMargin   - startLeftMargin  ) ).toInt(),
                                        startValue            + (fraction * (endValue        - startValue       )).toInt()    ,
                                        startRightMargin      + (fraction * (endRightMargin  - startRightMargin  ) ).toInt(),
                                        startBottomMargin     + (fraction * (endBottomMargin - startBottomMargin ) ).toInt())
                fragment.binding.useButton.layoutParams = layoutParams
                fragment.binding.useCouponButtonText.alpha = 1-AppUtils.lerp(startAlpha,endAlpha,fraction, endAlpha)
                fragment.binding.useButtonText.alpha = AppUtils.lerp(startAlpha,endAlpha,fraction, endAlpha)
                if(startValue!=endValue){
                    fragment.binding.confirmationContainer.apply {
                        // This alpha falls from 1 to 0 over the first half and stays at 0
                        // afterwards; fraction 0.25 gives 0.5.
                        alpha=if(fraction<0.5){
                            1 - (2 * fraction)
                        } else 0F
                    }
                }
            }
            }
        }
    }
}
