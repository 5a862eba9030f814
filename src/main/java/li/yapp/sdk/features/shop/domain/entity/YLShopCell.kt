package li.yapp.sdk.features.shop.domain.entity

import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLLink

/** One shop of the list and map; [distance] (km) and its label are set once the location is known. */
class YLShopCell(
    val id: String,
    val title: String,
    val subTitle: String,
    val area: String,
    val label: String,
    val labelList: String,
    val content: String,
    val metaLinks: List<YLLink>,
    val withFavorite: Boolean,
    var isFavorite: Boolean,
    val latLng: LatLng?,
    val linkData: YLLink,
    val feedEntries: MutableList<Any>,
    val designConfig: DesignConfig,
    val analytics: YLAnalyticsScreen,
) {
    var distance: Float? = null
    var distanceString: String = ""
    /** The prefecture the list groups the shop under (its area). */
    val prefecture: String get() = area

    class DesignConfig(
        val backgroundColor: Int,
        val cardColor: Int,
        val titleColor: Int,
        val subTitleColor: Int,
        val areaColor: Int,
        val favoriteColor: Int,
        val borderColor: Int,
        val detailCardColor: Int,
        val detailTitleColor: Int,
        val detailSubTitleColor: Int,
        val detailContentColor: Int,
        val detailLabelColor: Int,
        val detailBorderColor: Int,
        val buttonTextColor: Int,
        val distanceColor: Int,
        val separatorColor: Int,
    )
}
