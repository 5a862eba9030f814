package li.yapp.sdk.core.presentation.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import itemclick.MessageDialogClickListener
import li.yapp.sdk.R

/**
 * メッセージと最大2つのボタンを出すダイアログ。否定ボタンは文言が空なら出ない。
 */
class YLMessageDialog : DialogFragment() {

    companion object {
        private const val ARGS_MESSAGE = "message"
        private const val ARGS_POSITIVE = "positive"
        private const val ARGS_NEGATIVE = "negative"

        fun newInstance(message: String, positive: String, negative: String = "") =
            YLMessageDialog().apply {
                arguments = bundleOf(ARGS_MESSAGE to message, ARGS_POSITIVE to positive, ARGS_NEGATIVE to negative)
            }
    }

    var positiveClickListener: View.OnClickListener? = null
        private set
    val negativeClickListener: View.OnClickListener? = null

    fun setPositiveClickListener(listener: View.OnClickListener) {
        positiveClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val view = inflater.inflate(R.layout.dialog_message, container, false)
        view.findViewById<TextView>(R.id.message).text = args.getString(ARGS_MESSAGE)
        view.findViewById<Button>(R.id.positive_button).apply {
            text = args.getString(ARGS_POSITIVE)
            setOnClickListener(MessageDialogClickListener(this@YLMessageDialog, 0))
        }
        view.findViewById<Button>(R.id.negative_button).apply {
            val negative = args.getString(ARGS_NEGATIVE).orEmpty()
            text = negative
            visibility = if (negative.isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener(MessageDialogClickListener(this@YLMessageDialog, 1))
        }
        return view
    }
}
