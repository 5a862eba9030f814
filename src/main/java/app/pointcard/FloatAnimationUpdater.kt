/*
 * Drags a ViewPager2 by how much an animated Float changed since the last frame, keeping each
 * frame's value in a shared FloatRef so the drags add up to the animation's full travel.
 */
package app.pointcard

import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

/**
 * アニメーション値の前回からの差分だけ ViewPager2 をドラッグさせるリスナー
 */
class FloatAnimationUpdater(val previousValue: Ref.FloatRef, val viewPager: ViewPager2) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // Example: element 0, then frames of 40 and 100, drag by 40 and then by 60; element should
        // hold the start value before the first frame, or the first drag jumps by the difference.
        val dif = value - previousValue.element
        previousValue.element = value
        viewPager.fakeDragBy(dif)
    }
}
