/*
 * Shows a message with a cancel button and, the first time the dialog starts, launches the system
 * request for fine location permission. The granted flag goes to the request listener, and every
 * dismissal goes to the close listener. The launcher is registered as a field initializer, because
 * the Activity Result API needs registration before the fragment is created. The permissionAsked
 * flag keeps later onStart calls, such as the one after the permission prompt closes, from asking
 * again.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import li.yapp.sdk.R

/** Shown while the shop is searched: asks for the location permission once and tells when it closes. */
class YLGPSDialog : DialogFragment() {
    fun interface OnRequestPermissionListener { fun onRequestPermissionFinished(isPermissionGranted: Boolean) }
    fun interface OnDialogCloseListener { fun onDialogClose() }

    private var requestPermissionListener: OnRequestPermissionListener? = null
    private var dialogCloseListener: OnDialogCloseListener? = null
    /**
     * Held only in memory, so a new fragment instance starts with false again.
     */
    private var permissionAsked = false
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        requestPermissionListener?.onRequestPermissionFinished(it)
    }

    fun setRequestPermissionListener(listener: OnRequestPermissionListener?) { requestPermissionListener = listener }
    fun setDialogCloseListener(listener: OnDialogCloseListener?) { dialogCloseListener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(requireArguments().getString(ARG_MESSAGE))
        .setNegativeButton(R.string.checkin_dialog_cancel, null)
        .create()

    override fun onStart() {
        super.onStart()
        if (!permissionAsked) {
            permissionAsked = true
            permissionRequest.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has handled the dismissal, for the cancel button as well as
        // for any other way the dialog closes.
        dialogCloseListener?.onDialogClose()
    }

    companion object {
        private const val ARG_MESSAGE = "message"

        fun newInstance(message: String) = YLGPSDialog().apply { arguments = bundleOf(ARG_MESSAGE to message) }
    }
}
