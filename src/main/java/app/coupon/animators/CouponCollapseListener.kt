/*
 * Drives a collapse animation one frame at a time, using only values captured at construction and
 * keeping no state of its own. Each update turns the animator's float into a fraction that falls
 * from 1 to 0 as the value rises from 0 to 0.01. That fraction sets the card's margins, the
 * title's padding and text size, and the subtitle's four paddings and text size.
 */
package app.coupon.animators

import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class CouponCollapseListener(val layoutParams:ViewGroup.MarginLayoutParams,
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
                             val endSubtitleSize:Float):ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(animation: ValueAnimator) {
            (animation.animatedValue as? Float)?.also { value ->
                val fraction = 1F - value/0.01F
                (marginStartDelta * 0.01F).also{ marginOffset ->
                    layoutParams.marginStart = (baseMarginStart + marginOffset - marginOffset * fraction).toInt()
                    layoutParams.marginEnd = (baseMarginEnd + marginOffset - marginOffset * fraction).toInt()
                }
                (bottomMarginDelta * 0.01F).also{ bottomOffset ->
                    layoutParams.bottomMargin = (bottomOffset * 2F + baseBottomMargin - bottomOffset * fraction * 2F).toInt()
                }
                // The params object is edited in place, so it has to be reassigned for the view to
                // lay out again with the new margins.
                view.layoutParams = layoutParams
                (startPadding + ((endPadding - startPadding) * fraction)).toInt().also { padding ->
                    titleView.setPadding(padding, padding, padding, padding)
                }
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, startTitleSize + ((endTitleSize - startTitleSize) * fraction))
                ((subtitleStartLeft + ((subtitleEndLeft - subtitleStartLeft) * fraction)).toInt()).also { left ->
                    ((subtitleStartTop + ((subtitleEndTop - subtitleStartTop) * fraction)).toInt()).also { top ->
                        ((subtitleStartRight + ((subtitleEndRight - subtitleStartRight) * fraction)).toInt()).also { right ->
                            ((subtitleStartBottom + ((subtitleEndBottom - subtitleStartBottom) * fraction)).toInt()).also { bottom ->
                                subtitleView.setPadding(left, top, right, bottom) } } } }
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    startSubtitleSize + ((endSubtitleSize - startSubtitleSize) * fraction))
            }
    }
}
