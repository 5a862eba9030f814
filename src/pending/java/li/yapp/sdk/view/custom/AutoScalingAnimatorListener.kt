package li.yapp.sdk.view.custom

import android.animation.Animator

internal class AutoScalingAnimatorListener(
        private val imageView: YLExpandGestureImageView,
        private val targetScale: Float
) : Animator.AnimatorListener{
    private var cancelled = false
    override fun onAnimationRepeat(animation: Animator) {}
    /**
     * Only a normal end applies targetScale.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) {
            imageView.scale = targetScale
        }
    }
    /**
     * A cancelled animation never sets targetScale, so the scale stays as it was.
     */
    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }
    override fun onAnimationStart(animation: Animator) {
        cancelled = false
    }
}
