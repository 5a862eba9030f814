/*
 * Click listener that copies the SslError's text form to the clipboard, using the context of the
 * client's fragment.
 */
package li.yapp.sdk.features.webview.presentation.view

import android.net.http.SslError
import android.view.View
import li.yapp.sdk.core.util.YLStringUtil
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

class SslErrorCopyListener(
        private val client: YLCustomDetailFragment.BaseWebViewClient,
        private val error: SslError
): View.OnClickListener {

    override fun onClick(v: View?) {
        // requireContext throws if the fragment is not attached when the click arrives.
        YLStringUtil.copyToClipboard(client.fragment.requireContext(), error.toString())
    }

}
