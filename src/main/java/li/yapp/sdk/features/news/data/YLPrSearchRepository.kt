/*
 * Passes a PR search URL straight to the service and returns its result, with no caching.
 */
package li.yapp.sdk.features.news.data

import io.reactivex.Single
import li.yapp.sdk.features.news.data.api.YLPrSearchResultJSON
import li.yapp.sdk.model.api.YLService

class YLPrSearchRepository(
    private val service: YLService
) {
    fun reloadData(url: String): Single<YLPrSearchResultJSON> {
        return service.requestPRSearchResult(url)
    }

    companion object
}
