/*
 * Handles a cart dialog click: type 0 calls the callback's openCartWeb before dismissing, and any
 * other type only dismisses, allowing state loss.
 */
package b3

import android.view.View
import li.yapp.sdk.features.valvilia.presentation.view.dialog.YLCartDialog

class CartDialogClickListener(@JvmField val dialog: YLCartDialog, @JvmField val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (this.type != 0) {
            this.dialog.dismissAllowingStateLoss()
            return
        }
        this.dialog.callback.openCartWeb()
        this.dialog.dismissAllowingStateLoss()
    }
}
