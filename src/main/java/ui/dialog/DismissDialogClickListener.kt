/*
 * Closes a YLPhotoPagerDialog when a view is clicked; mode is read, but both of its branches
 * dismiss the same dialog.
 */
package ui.dialog

import android.view.View
import li.yapp.sdk.features.shop.presentation.view.dialog.YLPhotoPagerDialog

class DismissDialogClickListener (
    @JvmField val dialog: YLPhotoPagerDialog,
    @JvmField val mode: Int
        ): View.OnClickListener {

    override fun onClick(v: View?) {
        when(mode) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
