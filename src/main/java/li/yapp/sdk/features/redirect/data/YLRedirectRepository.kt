/*
 * A Single that enqueues the redirect call when subscribed, cancels it on dispose, and lets
 * ReloadDataCallback emit the Location header.
 */
package li.yapp.sdk.features.redirect.data

import io.reactivex.Single
import li.yapp.sdk.model.api.YLService

class YLRedirectRepository(private val service: YLService) {

    fun reloadData(url: String, queryMap: Map<String, String>): Single<String> {
        return Single.create { emitter ->
            val call = service.redirect(url, queryMap)
            emitter.setCancellable { call.cancel() }
            call.enqueue(ReloadDataCallback(emitter))
        }
    }
}
