/*
 * Fetches augmented-image contents from a URL with query parameters through the service and
 * returns only the feed part of the response.
 */
package li.yapp.sdk.features.ar.data

import li.yapp.sdk.features.ar.data.api.YLARCoreAugmentedImageJSON
import li.yapp.sdk.model.api.YLService

class YLARCoreAugmentedImageRemoteDataSource(
    private val service: YLService
) {
    suspend fun requestContents(url: String, queryMap: Map<String, String>): YLARCoreAugmentedImageJSON.Feed {
        return service.requestARCoreAugmentedImageContents(url, queryMap).feed
    }

    companion object
}
