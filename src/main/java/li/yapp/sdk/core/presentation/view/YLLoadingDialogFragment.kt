/*
 * Loading dialog that shows only a spinner on a transparent window and cannot be canceled by the
 * user.
 */
package li.yapp.sdk.core.presentation.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment

/**
 * 通信中に表示するローディングダイアログ。キャンセルはできない。
 */
class YLLoadingDialogFragment : DialogFragment() {

    companion object {
        /**
         * Not cancelable, so back presses and outside taps do nothing; the code that shows it must
         * dismiss it.
         */
        fun newInstance() = YLLoadingDialogFragment().apply { isCancelable = false }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            // A transparent window background leaves only the spinner visible over the screen.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
