/*
 * Handles keys for two dialogs chosen by type: nonzero closes a YLSlideFadeDialog when the back
 * key is released, and zero dismisses the image fragment's dialog when the back key is pressed.
 * Returning true consumes the key.
 */
package b3

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import li.yapp.sdk.features.valvilia.presentation.view.dialog.YLValviLiaImagePagerDialog
import li.yapp.sdk.view.dialog.YLSlideFadeDialog

class DialogKeyListener(@JvmField val fragment: Fragment, @JvmField val type: Int) : DialogInterface.OnKeyListener {

    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        var z = true
        if (this.type != 0) {
            val yLSlideFadeDialog = this.fragment as YLSlideFadeDialog
            // Back key released
            if (keyEvent == null || keyCode != 4 || keyEvent.action != 1) {
                z = false
            } else {
                yLSlideFadeDialog.dismissDialog(false)
            }
            return z
        }
        val yLValviLiaImageFragment = this.fragment as YLValviLiaImagePagerDialog.YLValviLiaImageFragment
        // Back key pressed
        if (keyCode == 4 && keyEvent!!.action == 0) {
            yLValviLiaImageFragment.dialogFragment.dismiss()
        } else {
            z = false
        }
        return z
    }
}
