/*
 * On subscribe, starts a PDF download for the bundle's url. The download uses the fragment's
 * OkHttp client and a PdfDownloadCallback that holds the emitter.
 */
package li.yapp.sdk.features.webview.presentation.view

import android.os.Bundle
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import li.yapp.sdk.core.util.YLNetworkUtil

class PdfDownloadSubscriber(private val bundle: Bundle, private val fragment: YLPDFFragment) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        with(fragment) {
            // If the url or okHttpClient is null, no download starts and the emitter receives
            // nothing.
            bundle.getString("url")?.let { url ->
                okHttpClient?.run {
                    requireActivity().let {
                        YLNetworkUtil.downloadPDF(it, this, url, PdfDownloadCallback(fragment, emitter))
                    }
                }
            }
        }
    }

}
