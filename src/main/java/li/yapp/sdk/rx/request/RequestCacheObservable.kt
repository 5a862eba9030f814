package li.yapp.sdk.rx.request

import io.reactivex.Observable
import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import li.yapp.sdk.core.util.YLNetworkUtil

/**
 * RequestCacheObservable
 *
 * Observable to make network requests.
 */

class RequestCacheObservable(val client: OkHttpClient) {

    companion object

    /**
     * Each subscription builds and runs a new call on the subscribing thread; any exception,
     * including I/O failure, goes to onError.
     */
    fun create(requestBuilder: Request.Builder): Observable<Response> {
        return Observable.create { emitter ->
            // Executes the request with the client and emits its response
            try {
                val response = client.newCall(requestBuilder.build()).execute()
                // The response is emitted unclosed; the subscriber owns its body.
                emitter.onNext(response)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /** GETs [url] (with the WebView's cookies) and emits the body text; fails on a non-2xx answer. */
    fun request(url: String): Observable<String> =
        create(YLNetworkUtil.requestOnlyBuilder(url)).map { response ->
            response.use {
                if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
                it.body?.string() ?: ""
            }
        }
}
