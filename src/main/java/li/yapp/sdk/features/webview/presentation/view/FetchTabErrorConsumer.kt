/*
 * RxJava error handler for fetching the fragment's tab link. For a custom-tab API link, it falls
 * back to loading the URL carried in the link. Any other error shows a reload error snackbar.
 */
package li.yapp.sdk.features.webview.presentation.view

import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer
import li.yapp.sdk.core.util.YLUri
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

class FetchTabErrorConsumer(
        private val fragment: YLCustomDetailFragment,
        private val activity: FragmentActivity,
        private val webView: YLSwipeRefreshWebView
): Consumer<Any> {

    override fun accept(t: Any) {
        val e = t as Throwable
        // tabbarLink must be non-null here, or the !! throws.
        val dst = fragment.tabbarLink!!.href.let { YLUri(activity, it) }

        // For a custom tab API link, load the URL given in its "url" parameter directly
        var isHandled = false
        if (dst.isApiHost) {
            val httpUrl = dst.httpUrl
            // Only API-host links whose encoded path starts with /api/tab/custom and that carry a
            // non-empty url query parameter are handled. Anything else falls through to the
            // snackbar.
            if (httpUrl != null && httpUrl.encodedPath.startsWith("/api/tab/custom")) {
                val href = dst.httpUrl?.queryParameter("url")
                if (href != null && href.isNotEmpty()) {
                    // The request headers are built for the target href itself, not for the API
                    // link.
                    fragment.loadUrl(activity, webView, href, YLCustomDetailFragment.getExtraHeaders(activity, href))
                    isHandled = true
                }
            }
        }
        if (!isHandled) {
            fragment.showReloadDataErrorSnackbar()
        }
    }

}
