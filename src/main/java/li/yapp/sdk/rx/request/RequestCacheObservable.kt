package li.yapp.sdk.rx.request

import io.reactivex.Observable

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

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

}
