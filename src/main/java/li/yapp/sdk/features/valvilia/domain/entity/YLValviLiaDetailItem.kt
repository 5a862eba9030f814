package li.yapp.sdk.features.valvilia.domain.entity

/** A product as its detail shows it: images first to last, and the page that adds it to the cart. */
data class YLValviLiaDetailItem(
    val productId: String,
    val title: String,
    val price: String,
    val description: String,
    val images: List<String>,
    val cartUrl: String?,
    val favoriteId: String,
)
