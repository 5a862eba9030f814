/*
 * Fades a thumbnail fragment's info image in or out over 300 ms. Mode 0 shows the image and fades
 * it in, then posts a new instance with mode 1 to the main thread 1500 ms later. Mode 1 fades the
 * image back out. Each fade-in therefore schedules exactly one fade-out.
 */
package app.fragment.callback

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeThumbnailFadeOutListener
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeThumbnailFragment

class ThumbnailFadeRunnable(
    val fragment: YLHomeThumbnailFragment,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                fragment.apply {
                    // The view is made visible first, so the fade-in from alpha 0 is actually
                    // drawn.
                    infoImageView.visibility = View.VISIBLE

                    AlphaAnimation(0f, 1f).apply {
                        // The fade-in ends at 300 ms, well before the fade-out posted for 1500 ms.
                        duration = 300L

                        infoImageView.startAnimation(this)

                        // Fade the info image out again after a short delay
                        Handler(Looper.getMainLooper()).postDelayed(ThumbnailFadeRunnable(fragment, 1), 1500L)
                    }
                }
            }
            else -> {
                fragment.apply {
                    AlphaAnimation(1f, 0f).apply {
                        duration = 300L
                        // The listener is given infoImageView so it can act on the view as the
                        // fade-out proceeds.
                        setAnimationListener(YLHomeThumbnailFadeOutListener(infoImageView))

                        infoImageView.startAnimation(this)
                    }
                }
            }
        }
    }
}
