/*
 * Turns the product reply into a detail item and reports failure as a Result. Favourite checks and
 * changes pass through to the favourite repository, keyed by the item's favoriteId.
 */
package li.yapp.sdk.features.valvilia.domain.usecase

import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository
import li.yapp.sdk.features.valvilia.domain.entity.YLValviLiaDetailItem
import kotlin.coroutines.cancellation.CancellationException

/** A product's detail and its favourite. */
internal class YLValviLiaDetailUseCase(
    private val repository: YLValviLiaRepository,
    private val favoriteRepository: YLFavoriteRepository,
) {
    suspend fun getItem(baseUri: String, tabBarId: String, productId: String): Result<YLValviLiaDetailItem> = runCatching {
        // first() throws when the entry list is empty or absent, which gives a failed Result.
        val entry = repository.getProduct(baseUri, tabBarId, productId).feed.entry.orEmpty().first()
        val links = entry.link.orEmpty()
        YLValviLiaDetailItem(
            productId = entry.id,
            title = entry.title.orEmpty(),
            price = entry.summary.orEmpty(),
            description = entry.description.orEmpty(),
            images = listOfNotNull(entry.content?._src) + links.filter { it._rel == "enclosure" }.mapNotNull { it._href },
            cartUrl = links.firstOrNull { it._rel == "via" }?._href,
            favoriteId = entry.id,
        )
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * The favourite is keyed by the product id copied into favoriteId.
     */
    fun isFavorite(item: YLValviLiaDetailItem): Single<Boolean> = favoriteRepository.isFavorite(item.favoriteId)

    fun addFavorite(item: YLValviLiaDetailItem): Completable = favoriteRepository.addFavorite(item.favoriteId)

    fun deleteFavorite(item: YLValviLiaDetailItem): Completable = favoriteRepository.deleteFavorite(item.favoriteId)
}
