/*
 * Fetches a catalog feed by URL, parses it with the shared Gson instance and maps it to
 * CatalogData. The work runs on the IO dispatcher, and any failure is caught into a failed Result.
 */
package li.yapp.sdk.features.catalog.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.catalog.data.api.CatalogJSON
import li.yapp.sdk.features.catalog.domain.entity.CatalogData
import li.yapp.sdk.rx.request.RequestCacheObservable

/** Loads the catalog tab's feed and reads its products, style and tracking names. */
class CatalogUseCase @Inject constructor(private val requestCacheObservable: RequestCacheObservable) {

    suspend fun fetchCatalog(url: String): Result<CatalogData> = withContext(Dispatchers.IO) {
        runCatching {
            // blockingFirst waits for the request's first emission, which is why this runs off the
            // main thread.
            val feed = YLGsonUtil.gson().fromJson(requestCacheObservable.request(url).blockingFirst(), CatalogJSON::class.java).feed
            val term = feed.category.firstOrNull { it.scheme.endsWith("catalog?style") }?.term
            // A term of "tile-square" picks TILE_SQUARE; an unknown or missing term gives a null
            // style.
            CatalogData(
                feed.entry,
                CatalogData.Style.values().firstOrNull { it.term == term },
                CatalogData.TrackingData(feed.title, feed.id)
            )
        }
    }
}
