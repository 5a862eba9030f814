/*
 * Click listener that answers a pending SSL error. errorAction 0 proceeds and any other value
 * cancels, and both paths then report the error to client.onSslErrorHandled.
 */
package li.yapp.sdk.features.webview.presentation.view

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler

class SslErrorResponseListener(
        private val handler: SslErrorHandler,
        private val client: YLCustomDetailFragment.BaseWebViewClient,
        private val error: SslError,
        private val errorAction: Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        when(errorAction) {
            0 -> {
                handler.proceed()
                client.onSslErrorHandled(error)
            }
            else -> {
                handler.cancel()
                client.onSslErrorHandled(error)
            }
        }
    }

}
