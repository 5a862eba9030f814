/*
 * Builds an alert with one button, and its message is the title from the arguments. The listeners,
 * result and shops live only in fields, not in the arguments. The caller must therefore set them
 * on the instance it shows after newInstance.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import li.yapp.sdk.R
import li.yapp.sdk.features.checkin.domain.entity.CheckinShopData
import li.yapp.sdk.model.gson.YLCommonEntry

/**
 * Tells that the check-in succeeded; OK hands [checkinResult], when there is one, to the completion
 * listener, and lists [shops], when there are several, to choose one from.
 */
class YLCheckinDialog : DialogFragment() {
    fun interface OnCheckinCompletionListener { fun onCheckinCompleted(link: YLCommonEntry) }

    /**
     * The setter is private, so code outside the class sets this through
     * setCheckinCompletionListener.
     */
    var onCheckinCompletionListener: OnCheckinCompletionListener? = null
        private set
    var onShopEntrySelectedListener: YLShopListDialog.OnShopEntrySelectedListener? = null
        private set
    var checkinResult: YLCommonEntry? = null
    var shops: List<CheckinShopData> = emptyList()

    fun setCheckinCompletionListener(listener: OnCheckinCompletionListener?) { onCheckinCompletionListener = listener }
    fun setShopEntrySelectedListener(listener: YLShopListDialog.OnShopEntrySelectedListener?) { onShopEntrySelectedListener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(requireArguments().getString(ARG_TITLE))
        .setPositiveButton(R.string.checkin_dialog_ok) { _, _ ->
            checkinResult?.let { onCheckinCompletionListener?.onCheckinCompleted(it) }
            // With one shop or none, no list opens. With two or more, YLShopListDialog gets the
            // same shops and selection listener and is shown from the parent fragment manager.
            if (shops.size > 1) YLShopListDialog().also {
                it.shops = shops
                it.onShopEntrySelectedListener = onShopEntrySelectedListener
            }.show(parentFragmentManager, null)
        }
        .create()

    companion object {
        const val TAG = "YLCheckinDialogFragment"
        private const val ARG_TITLE = "title"

        fun newInstance(title: String) = YLCheckinDialog().apply { arguments = bundleOf(ARG_TITLE to title) }
    }
}
