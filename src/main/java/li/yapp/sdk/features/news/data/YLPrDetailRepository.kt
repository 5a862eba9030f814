/*
 * Fetches a PR detail layout from the service and reports whether it differs from the previous
 * fetch by comparing signatures. The previous response is kept in this instance only.
 */
package li.yapp.sdk.features.news.data

import io.reactivex.Single
import li.yapp.sdk.features.news.data.api.YLPrJSON
import li.yapp.sdk.model.api.YLService

class YLPrDetailRepository(
    private val service: YLService
) {
    private var lastJson : YLPrJSON? = null

    fun reloadData(url : String, queryMap : Map<String, String>): Single<Pair<Boolean, YLPrJSON>> {
        return service.requestPrDetailLayout(url, queryMap).map { json ->
            val hasUpdate = if (lastJson != null) {
                lastJson?.signature() != json.signature()
            } else {
                true
            }

            lastJson = json

            Pair(hasUpdate, json)
        }
    }

    companion object
}
