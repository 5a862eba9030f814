/*
 * A progress-dialog implementation that shows nothing: both dialog methods are empty, and cached
 * requests go straight to the supplied RequestCacheObservable.
 */
package li.yapp.sdk.interfaces

import io.reactivex.Observable
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.Request
import okhttp3.Response

class YLSimpleProgressDialogInterface(val requestCacheObservable:RequestCacheObservable) : YLProgressDialogInterface {
    override fun showProgressDialog() {
        // 何もしない
    }

    override fun hideProgressDialog() {
        // 何もしない
    }

    /**
     * Returns whatever create builds from the builder, with no dialog shown around the request.
     */
    override fun callRequestCache(requestBuilder: Request.Builder): Observable<Response> {
        return requestCacheObservable.create(requestBuilder)
    }

    companion object {
        @JvmStatic
        fun createInstance(requestCacheObservable: RequestCacheObservable) : YLSimpleProgressDialogInterface {
            return YLSimpleProgressDialogInterface(requestCacheObservable)
        }
    }
}
