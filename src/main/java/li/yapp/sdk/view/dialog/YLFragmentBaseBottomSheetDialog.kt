/*
 * Shows a web page in a bottom sheet: newInstance stores the URL in the arguments, and
 * onCreateView builds a WebView that loads it with JavaScript on.
 */
package li.yapp.sdk.view.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A page (its URL in the "url" argument) in a bottom sheet over the screen. */
class YLFragmentBaseBottomSheetDialog : BottomSheetDialogFragment() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            // requireArguments throws when the fragment has no arguments, so create it through
            // newInstance.
            loadUrl(requireArguments().getString("url").orEmpty())
        }

    companion object {
        fun newInstance(url: String) = YLFragmentBaseBottomSheetDialog().apply { arguments = bundleOf("url" to url) }
    }
}
