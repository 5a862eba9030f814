package li.yapp.sdk.features.barcode.presentation.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import li.yapp.sdk.R

/**
 * The camera preview that reads one code and hands its text to YLBarcodeReaderActivity.finishActivity.
 * The asked formats (the bit mask of YLBarcodeUtil) are kept in the arguments; the decoder reads every
 * format, as zxing's core (where its format names are) is not on the class path yet. With history on and
 * a completion URL, a button opens the codes read before for that URL (YLBarcodeReaderHistoryFragment).
 */
class YLBarcodeReaderFragment : Fragment() {
    private var barcodeView: DecoratedBarcodeView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val reader = DecoratedBarcodeView(requireContext()).also { view ->
            barcodeView = view
            view.setStatusText("")
            view.decodeSingle { result -> (activity as? YLBarcodeReaderActivity)?.finishActivity(result.text) }
        }
        val completion = arguments?.getString(ARG_COMPLETION)
        if (arguments?.getBoolean(ARG_HISTORY) != true || completion == null) return reader
        return FrameLayout(requireContext()).apply {
            addView(reader)
            addView(Button(context).apply {
                id = R.id.barcode_reader_history
                setText(R.string.barcode_reader_history)
                setOnClickListener {
                    parentFragmentManager.beginTransaction()
                        .replace(this@YLBarcodeReaderFragment.id, YLBarcodeReaderHistoryFragment.newInstance(completion))
                        .addToBackStack(null)
                        .commit()
                }
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        }
    }

    override fun onResume() {
        super.onResume()
        barcodeView?.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        barcodeView = null
    }

    companion object {
        private const val ARG_FORMATS = "formats"
        private const val ARG_HISTORY = "history"
        private const val ARG_COMPLETION = "completion"
        fun newInstance(formats: Int, history: Boolean, completion: String?) = YLBarcodeReaderFragment().apply {
            arguments = bundleOf(ARG_FORMATS to formats, ARG_HISTORY to history, ARG_COMPLETION to completion)
        }
    }
}
