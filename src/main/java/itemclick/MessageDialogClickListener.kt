/*
 * Sends a message dialog button click to the positive listener for action 0, else to the negative
 * one, then dismisses the dialog even when no listener is set.
 */
package itemclick

import android.view.View
import li.yapp.sdk.core.presentation.view.dialog.YLMessageDialog

class MessageDialogClickListener(
    val dialog: YLMessageDialog,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                dialog.positiveClickListener?.onClick(v)
            }

            else -> {
                dialog.negativeClickListener?.onClick(v)
            }
        }
        dialog.dismiss()
    }
}
