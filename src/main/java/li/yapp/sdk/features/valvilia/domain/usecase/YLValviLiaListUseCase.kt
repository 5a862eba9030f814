/*
 * Turns the store's product feed into list cells and passes favourites straight to the favourite
 * repository. Each suspend call wraps its repository work in runCatching, so a thrown error comes
 * back as a failed Result instead of escaping. The first page and later pages share one mapping in
 * cells; only the first page also carries the cart URL, the screen id and the count. Every cell
 * gets the caller's callback and keeps isFavorite at its false default, so marking favourites is
 * left to the caller.
 */
package li.yapp.sdk.features.valvilia.domain.usecase

import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository
import li.yapp.sdk.features.valvilia.data.api.ProductsJSON
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCell
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaListData

/** The product list: its pages as cells, its search conditions, and the favourites. */
internal class YLValviLiaListUseCase(
    private val repository: YLValviLiaRepository,
    private val favoriteRepository: YLFavoriteRepository,
) {
    suspend fun searchGoodsList(baseUri: String, tabBarId: String, params: String, callback: YLValviLiaCell.Callback): Result<YLValviLiaListData> =
        runCatching {
            val feed = repository.getProducts(baseUri, tabBarId, params).feed
            val cells = cells(feed, callback)
            // A missing count falls back to the cells on this page: a null count with 3 entries
            // gives "3". The same list is passed as both cells and itemList.
            YLValviLiaListData(feed.cartUrl.orEmpty(), cells, feed.id.orEmpty(), (feed.count ?: cells.size).toString(), cells)
        }

    suspend fun addSearchGoodsList(baseUri: String, tabBarId: String, params: String, callback: YLValviLiaCell.Callback): Result<List<YLValviLiaCell>> =
        runCatching { cells(repository.getProducts(baseUri, tabBarId, params).feed, callback) }

    suspend fun getQueryParams(baseUri: String, tabBarId: String): Result<QueryParamInfo> =
        runCatching { repository.getQueryParams(baseUri, tabBarId) }

    /** The ids of the entries kept as favourites. */
    fun getFavoriteList(): Single<Set<String>> = favoriteRepository.getFavoriteAll().map { all -> all.map { it.entryId }.toSet() }

    fun addFavorite(favoriteId: String, needsRemote: Boolean = true): Completable = favoriteRepository.addFavorite(favoriteId, needsRemote)

    fun deleteFavorite(favoriteId: String, needsRemote: Boolean = true): Completable = favoriteRepository.deleteFavorite(favoriteId, needsRemote)

    /**
     * No entries give an empty list. detailUrl is the first link whose rel is "alternate", or null
     * if there is none, and favoriteId repeats the entry id.
     */
    private fun cells(feed: ProductsJSON.Feed, callback: YLValviLiaCell.Callback) = feed.entry.orEmpty().map { entry ->
        YLValviLiaCell(
            productId = entry.id,
            title = entry.title.orEmpty(),
            price = entry.summary.orEmpty(),
            imageUrl = entry.content?._src.orEmpty(),
            detailUrl = entry.link?.firstOrNull { it._rel == "alternate" }?._href,
            favoriteId = entry.id,
            callback = callback,
        )
    }
}
