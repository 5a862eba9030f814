/*
 * Holds one product's display data; its click methods hand productId or favoriteId to the
 * Callback.
 */
package li.yapp.sdk.features.valvilia.presentation.model

/** One product of the list. */
data class YLValviLiaCell(
    val productId: String,
    val title: String,
    val price: String,
    val imageUrl: String,
    val detailUrl: String?,
    val favoriteId: String,
    var isFavorite: Boolean = false,
    val callback: Callback,
) {
    fun onClick() = callback.openValviLiaDetail(productId)

    /**
     * favoriteId is the same entry id as productId when the cell is built by the list use case.
     */
    fun changeFavoriteStatus() = callback.changeFavoriteStatus(favoriteId)

    interface Callback {
        fun changeFavoriteStatus(favoriteId: String)
        fun openValviLiaDetail(productId: String)
        fun openValviLiaLiteDetail(url: String)
    }
}
