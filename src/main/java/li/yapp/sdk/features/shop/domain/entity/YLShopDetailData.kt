/*
 * Holds one shop's detail as shown under the card. It carries the shop's place (null when
 * unknown), home page, phone links, images and schedule entries. isFavorite can change after the
 * detail is created.
 */
package li.yapp.sdk.features.shop.domain.entity

import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLLink

/** One shop's detail: where it is, its hours ([schedule]), images and links. */
class YLShopDetailData(
    val id: String,
    val title: String,
    val subtitle: String,
    val content: String,
    val zipCode: String,
    val metaLinks: List<YLLink>,
    val withFavorite: Boolean,
    var isFavorite: Boolean,
    val mapLocation: LatLng?,
    val analyticsLabel: String,
    val homePage: YLLink,
    val schedule: List<YLShopJSON.Entry>,
    val images: List<YLLink>,
    val tels: List<YLLink>,
    val analyticsEvent: YLAnalyticsScreen,
    val designConfig: DesignConfig,
) {
    /**
     * Holds the list config's themes plus two reverse themes, and none of them has a default here.
     */
    class DesignConfig(
        val tabTheme: Int,
        val cardTheme: Int,
        val cardTextTheme: Int,
        val infoTextTheme: Int,
        val labelTextTheme: Int,
        val reviewTextTheme: Int,
        val cardBorderTheme: Int,
        val reserveTextTheme: Int,
        val reverseTextTheme: Int,
        val reverseColorTheme: Int,
    ) {
        /**
         * The content background reuses the tab theme, as the list's config does.
         */
        val contentBackgroundColor: Int get() = tabTheme
    }
}
