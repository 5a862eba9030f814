/*
 * Holds an OkHttpClient and turns a request builder into an Observable of Responses by passing the
 * builder and this object to MultiEventListener as the create callback.
 */
package li.yapp.sdk.core.rx.request

import com.newrelic.agent.android.instrumentation.Instrumented
import app.event.MultiEventListener
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@Instrumented
class RequestCacheObservable constructor(val client: OkHttpClient) {

    fun create(requestBuilder: Request.Builder) : Observable<Response> =
        Observable.create(MultiEventListener(16, requestBuilder, this))

    companion object

}
