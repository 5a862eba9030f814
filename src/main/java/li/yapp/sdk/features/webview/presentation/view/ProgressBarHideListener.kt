/*
 * Once the animation ends, resets the progress bar to zero and removes it from layout, so the next
 * load starts from an empty bar.
 */
package li.yapp.sdk.features.webview.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ProgressBar

class ProgressBarHideListener(private val bar: ProgressBar) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        bar.progress = 0
        bar.visibility = View.GONE
    }
}
