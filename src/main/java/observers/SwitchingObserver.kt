package observers

import androidx.lifecycle.Observer

/**
 * Several screens share this observer, told apart by kind. Any kind outside 0 to 9 takes the else
 * branch, and null reaches the callback as it is.
 */
class SwitchingObserver(
    val kind: Int,
    val callback: (value: Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Every kind forwards the value to the callback unchanged
        when (kind) {
            0 -> callback(value) // YLAuthFragment
            1 -> callback(value) // YLAuthFragment
            2 -> callback(value) // YLAuthFragment
            3 -> callback(value) // YLAuthFragment
            4 -> callback(value) // YLBarcodeReaderHistoryFragment
            5 -> callback(value) // YLCouponDetailFragment
            6 -> callback(value) // YLBioFragment
            7 -> callback(value) // YLWelcomeActivity
            8 -> callback(value) // YLNotificationDialogFragment
            9 -> callback(value) // YLNotificationFragment
            else -> callback(value) // YLShopFragment
        }
    }
}
