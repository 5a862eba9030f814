package li.yapp.sdk.features.news.domain.entity

import li.yapp.sdk.model.gson.YLLink

/** A row of the PR search: a hit or an earlier pick (history); a tap goes to [callback]. */
class YLPrSearchCell(
    val cellType: CellType,
    val imageUrl: String,
    val title: String,
    val link: YLLink?,
    val designConfig: DesignConfig
) {
    enum class CellType { SEARCH_RESULT, HISTORY }

    class DesignConfig(
        val alpha: Float,
        val backgroundColor: Int,
        val textColor: Int,
        val textColorAlpha: Int,
        val borderColor: Int
    )

    interface Callback {
        fun onClick(cell: YLPrSearchCell)
    }

    var callback: Callback? = null

    fun onClick() {
        callback?.onClick(this)
    }
}
