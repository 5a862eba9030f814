package li.yapp.sdk.view.custom

import android.animation.Animator

internal class AutoScalingAnimatorListener(
        private val imageView: YLExpandGestureImageView,
        private val targetScale: Float
) : Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {}
    /**
     * Only a normal end applies targetScale.
     */
    override fun onAnimationEnd(animation: Animator) {
        imageView.scale = targetScale
    }
    /**
     * A cancelled animation never sets targetScale, so the scale stays as it was.
     */
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
}
