/*
 * Holds one tab icon's data and derives the URL of its selected-state image from the plain icon
 * URL.
 */
package li.yapp.sdk.core.presentation.view.model

import li.yapp.sdk.model.gson.YLContent

data class TabIconBluePrint(
    val index: Int,
    val url: String,
    val icon: Int = 0,
    val filterType: YLContent.Filter = YLContent.Filter.COLOR,
) {
    /**
     * Only a trailing .png is rewritten, so tab.png becomes tab-selected.png, while other URLs
     * stay unchanged.
     */
    val selectedIconUrl: String = url.replace(Regex("\\.png$"), "-selected.png",)
}
