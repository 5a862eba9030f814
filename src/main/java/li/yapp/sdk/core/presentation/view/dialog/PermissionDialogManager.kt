/*
 * Shows an alert with a title, a message and an OK button that only closes it.
 */
package li.yapp.sdk.core.presentation.view.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

/**
 * パーミッションが無いときのお知らせ
 */
object PermissionDialogManager {
    fun showMessageDialog(activity: Activity, fragmentManager: FragmentManager, title: String, message: String) {
        // Nothing is shown once the fragment manager has saved its state.
        if (fragmentManager.isStateSaved) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
