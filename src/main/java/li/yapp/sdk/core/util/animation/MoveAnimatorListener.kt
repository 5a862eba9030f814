/*
 * Wraps an optional Animator listener and forwards each callback to it. When the animation ends,
 * it also pins the view to the given translation.
 */
package li.yapp.sdk.core.util.animation

import android.animation.Animator
import android.view.View

/**
 * Animatorのリスナークラス
 *
 * @param listener 移動後に呼び出したい処理
 * @param view     移動させたいView
 * @param translationX 移動先のX座標
 * @param translationY 移動先のY座標
 */
class MoveAnimatorListener(
    private val listener: Animator.AnimatorListener?,
    private val view: View,
    private val translationX: Float,
    private val translationY: Float
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        listener?.onAnimationStart(animator)
    }

    override fun onAnimationEnd(animator: Animator) {
        // アニメーション終了時にViewを目的地に移動させる
        view.translationX = translationX
        // Both translations are set before forwarding, so the wrapped listener already sees the
        // view at its target position.
        view.translationY = translationY
        listener?.onAnimationEnd(animator)
    }

    override fun onAnimationCancel(animator: Animator) {
        listener?.onAnimationCancel(animator)
    }

    override fun onAnimationRepeat(animator: Animator) {
        listener?.onAnimationRepeat(animator)
    }
}
