package li.yapp.sdk.features.valvilia.presentation.model

/** A loaded page of the product list, with the cart's URL and the count of all matches. */
data class YLValviLiaListData(
    val cartUrl: String,
    val cells: List<YLValviLiaCell>,
    val screenNameId: String,
    val countText: String,
    val itemList: List<YLValviLiaCell>,
)
