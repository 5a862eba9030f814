/*
 * Runs delayed work posted to a Handler by the stamp card screen, choosing the action from type.
 * Types 0 to 2 call animation-complete, QR code or congratulations methods on a
 * YLStampcardFragment target.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import android.view.View

/**
 * Handlerから呼ばれるRunnable。
 */
class StampcardRunnable(
    val target: Any,
    val type: Int
) : Runnable {
    companion object {
        const val TYPE_ANIMATION_COMPLETE = 0
        const val TYPE_SHOW_QRCODE = 1
        const val TYPE_SHOW_CONGRATULATIONS_POPUP = 2
        const val TYPE_ENABLE_VIEW = 3
    }

    override fun run() {
        when (type) {
            TYPE_ANIMATION_COMPLETE -> {
                val fragment = target as YLStampcardFragment
                fragment.onAnimationComplete()
            }
            TYPE_SHOW_QRCODE -> {
                val fragment = target as YLStampcardFragment
                fragment.showQrCode()
            }
            TYPE_SHOW_CONGRATULATIONS_POPUP -> {
                val fragment = target as YLStampcardFragment
                fragment.showCongratulationsPopup(true)
            }
            else -> {
                (target as View).isEnabled = true
            }
        }
    }
}
