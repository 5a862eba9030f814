/*
 * Key listener that turns a hardware back press into back navigation inside the WebView, when both
 * the WebView history and the fragment's canGoBack flag allow it.
 */
package li.yapp.sdk.features.webview.presentation.view

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

class BackKeyListener(
        private val webView: WebView,
        private val fragment: YLCustomDetailFragment
): View.OnKeyListener {

    /**
     * Returns true only when it navigated back. The ACTION_DOWN of the same press always returns
     * false, so that event is not consumed.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        return with(YLCustomDetailFragment) {
            if (
                    keyCode == KeyEvent.KEYCODE_BACK &&
                    event.action == KeyEvent.ACTION_UP &&
                    webView.canGoBack() &&
                    fragment.canGoBack
            ) {
                webView.goBack()
                true
            } else false
        }
    }

}
