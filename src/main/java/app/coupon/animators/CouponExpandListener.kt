/*
 * Drives an expand animation and, near its end, hands off to a shared-element transition into the
 * coupon detail screen. On each update the animator's float value is divided by 0.01 to give a
 * fraction. That fraction interpolates the card's margins, the title's padding and size, and the
 * subtitle's paddings and size from values captured at construction. The BooleanRef is a mutable
 * box shared with whoever built the listener, and it gates the hand-off. The params object is
 * mutated in place on every frame and then reassigned to the card view.
 */
package app.coupon.animators

import android.animation.ValueAnimator
import android.util.Pair
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlin.jvm.internal.Ref
import li.yapp.sdk.R
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment

class CouponExpandListener(val layoutParams:ViewGroup.MarginLayoutParams,
                           val baseMarginStart:Int,
                           val marginStartDelta:Int,
                           val baseMarginEnd:Int,
                           val baseBottomMargin:Int,
                           val bottomMarginDelta:Int,
                           val view:View,
                           val startPadding:Int,
                           val endPadding:Int,
                           val titleView:TextView,
                           val startTitleSize:Int,
                           val endTitleSize:Int,
                           val subtitleStartLeft:Int,
                           val subtitleEndLeft:Int,
                           val subtitleStartTop:Int,
                           val subtitleEndTop:Int,
                           val subtitleStartRight:Int,
                           val subtitleEndRight:Int,
                           val subtitleStartBottom:Int,
                           val subtitleEndBottom:Int,
                           val subtitleView:TextView,
                           val startSubtitleSize:Float,
                           val endSubtitleSize:Float,
                           val needsTransition:Ref.BooleanRef,
                           val fragment:YLCouponFragment,
                           val cell:YLCouponCell
                           ):ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(animation: ValueAnimator) {
            (animation.animatedValue as? Float)?.also {
                // A value of 0 gives fraction 0 and a value of 0.01 gives 1; for example, 0.009
                // gives 0.9, which already passes the 0.8 threshold below.
                val fraction = it/0.01F
                (marginStartDelta *  0.01F * fraction).toInt().also {
                    layoutParams.marginStart = baseMarginStart+it
                    layoutParams.marginEnd = baseMarginEnd+it
                }
                // The bottom margin grows twice as fast as the side margins: delta 100 at fraction
                // 1 adds 2.
                layoutParams.bottomMargin = baseBottomMargin + (bottomMarginDelta *  0.01F * fraction * 2F).toInt()

                view.layoutParams = layoutParams

                (startPadding + ((endPadding - startPadding) * fraction)).toInt().also {
                    titleView.setPadding(it, it, it, it)
                }

                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, startTitleSize + ((endTitleSize - startTitleSize) * fraction))

                ((subtitleStartLeft + ((subtitleEndLeft - subtitleStartLeft) * fraction)).toInt()).also { left ->
                    ((subtitleStartTop + ((subtitleEndTop - subtitleStartTop) * fraction)).toInt()).also { top ->
                        ((subtitleStartRight + ((subtitleEndRight - subtitleStartRight) * fraction)).toInt()).also { right ->
                            ((subtitleStartBottom + ((subtitleEndBottom - subtitleStartBottom) * fraction)).toInt()).also { bottom ->
                                subtitleView.setPadding(left, top, right, bottom) } } } }

                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,startSubtitleSize + ((endSubtitleSize - startSubtitleSize) * fraction))
                // The hand-off starts before the expansion ends, so the detail transition overlaps
                // the last fifth of the animation.
                if(fraction > 0.8F){
                    if(needsTransition.element){
                        // Each view found inside the animated card is paired with a transition
                        // name from string resources; the detail screen needs the same names for
                        // these shared elements to match.
                        val image = view.findViewById<View>(R.id.image)
                        val imageTitleContainer = view.findViewById<View>(R.id.image_title_container)
                        val titleTextView = view.findViewById<View>(R.id.title)
                        fragment.showCouponDetail(cell,
                            Pair(view, fragment.getString(R.string.element_coupon_container)),
                            Pair(image, fragment.getString(R.string.element_coupon_image)),
                            Pair(imageTitleContainer, fragment.getString(R.string.element_coupon_image_no_image)),
                            Pair(titleTextView, fragment.getString(R.string.element_coupon_title)))
                        // Clearing the flag after the call keeps the later frames above 0.8 from
                        // opening the detail screen again.
                        needsTransition.element = false
                    }
                }
            }
    }
}
