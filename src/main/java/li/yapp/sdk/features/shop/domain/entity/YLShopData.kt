/*
 * Holds the mapped shop list along with its signature and analytics. Every theme in the design
 * config defaults to 0.
 */
package li.yapp.sdk.features.shop.domain.entity

import li.yapp.sdk.model.gson.YLAnalyticsScreen

/** The shop list: its shops and how the screen is coloured. */
class YLShopData(
    val signature: String,
    val id: String,
    val title: String,
    val cells: List<YLShopCell>,
    val analyticsLabel: String,
    val analytics: YLAnalyticsScreen,
    val designConfig: DesignConfig,
) {
    class DesignConfig(
        val tabTheme: Int = 0,
        val cardTheme: Int = 0,
        val cardTextTheme: Int = 0,
        val infoTextTheme: Int = 0,
        val labelTextTheme: Int = 0,
        val reviewTextTheme: Int = 0,
        val cardBorderTheme: Int = 0,
        val reserveTextTheme: Int = 0,
    ) {
        /**
         * The content background reuses the tab theme.
         */
        val contentBackgroundColor: Int get() = tabTheme
    }
}
