/*
 * Handles taps in the shop list dialog: action 0 passes the view's tagged shop to the dialog's
 * selection listener, then every path dismisses the dialog.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.view.View
import li.yapp.sdk.features.checkin.domain.entity.CheckinShopData

internal class ShopEntryClickListener(
    private val dialog: YLShopListDialog,
    private val action: Int // 0: select, otherwise: dismiss
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val shop = v.tag
                // A missing or non-shop tag skips the callback, but the dialog still closes.
                if (shop is CheckinShopData) {
                    dialog.onShopEntrySelectedListener?.onShopEntrySelected(shop)
                }
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
