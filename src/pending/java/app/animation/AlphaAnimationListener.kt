/*
 * Applies each animated float to a target chosen by kind. Kinds 0 and 1 pass it to the player of
 * the music session callback, if there is one. Other kinds write it into the shared image list of
 * the auth activity. Values that are not floats are ignored.
 */
package app.animation

import android.animation.ValueAnimator

import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity
import li.yapp.sdk.features.music.YLMusicService

class AlphaAnimationListener(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0, 1 -> {
                val callback = target as YLMusicService.MediaSessionCallback
                val value = animator.animatedValue as? Float
                if (value != null) {
                    callback.player?.e(value)
                }
            }
            else -> {
                val activity = target as YLAuthActivity
                val value = animator.animatedValue as? Float
                if (value != null) {
                    // Cross-fades the previous image out and the current one in.
                    if (YLAuthActivity.GLSupport.imageInfo.size >= 2) {
                        val size = YLAuthActivity.GLSupport.imageInfo.size
                        // Adding size before subtracting keeps the index non-negative: with index
                        // 0 and size 3, entry 2 gets 1 - value and entry 0 gets value.
                        YLAuthActivity.GLSupport.imageInfo[(activity.imageIndex + size - 1) % size].alpha = 1f - value
                        YLAuthActivity.GLSupport.imageInfo[activity.imageIndex % size].alpha = value
                    }
                }
            }
        }
    }
}
