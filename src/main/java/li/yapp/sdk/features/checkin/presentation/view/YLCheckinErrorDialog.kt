/*
 * Shows an alert dialog whose message and button labels come from the arguments bundle that
 * newInstance fills, so they survive re-creation of the fragment. The click listeners live only in
 * fields and must be set again on a new instance. Each button click passes the clicked Button view
 * to the matching listener. The negative button is added only when a negative label was given.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A check-in error: the message, a positive button and, when named, a negative one. */
class YLCheckinErrorDialog : DialogFragment() {
    /**
     * A null listener leaves the click doing nothing beyond the dialog's own dismissal.
     */
    private var positiveClickListener: View.OnClickListener? = null
    private var negativeClickListener: View.OnClickListener? = null

    fun setPositiveClickListener(listener: View.OnClickListener?) { positiveClickListener = listener }
    fun setNegativeClickListener(listener: View.OnClickListener?) { negativeClickListener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_POSITIVE)) { d, which ->
                positiveClickListener?.onClick((d as AlertDialog).getButton(which))
            }
        // bundleOf stores a null negative label as null, so getString returns null here and the
        // dialog gets a single button.
        args.getString(ARG_NEGATIVE)?.let { negative ->
            builder.setNegativeButton(negative) { d, which -> negativeClickListener?.onClick((d as AlertDialog).getButton(which)) }
        }
        return builder.create()
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_NEGATIVE = "negative"

        fun newInstance(message: String, positive: String, negative: String?) = YLCheckinErrorDialog().apply {
            arguments = bundleOf(ARG_MESSAGE to message, ARG_POSITIVE to positive, ARG_NEGATIVE to negative)
        }
    }
}
