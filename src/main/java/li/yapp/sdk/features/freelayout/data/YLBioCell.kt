package li.yapp.sdk.features.freelayout.data

import android.graphics.Rect
import android.view.View
import li.yapp.sdk.model.gson.YLLink

/** One cell of a free layout: its layout ([itemViewType]), its share of the row's width and its frame. */
abstract class YLBioCell {
    abstract val cellAppearance: YLBioCellAppearance
    abstract val widthFraction: Float
    abstract val itemViewType: Int
    abstract val imageUrl: String
}

/** A cell's frame: margin (px), background colour, corner radius (percent of the shorter side) and shadow (px). */
data class YLBioCellAppearance(
    val margin: Rect = Rect(),
    val backgroundColor: Int = 0,
    val cornerRadius: Float = 0f,
    val elevation: Int = 0
)

/** What the cells hand back to the screen: a tap, a search, the keyboard. */
interface YLBioCallback {
    fun redirect(link: YLLink)
    fun hideSoftwareKeyboard(searchView: View)
    fun historyItemClick()
    fun redirectFromSearchEntry(link: YLLink, defaultHref: String, searchText: String)
}

/** A free layout as the screen shows it. */
data class YLBioData(val title: String, val id: String, val brightness: Int, val cells: List<YLBioCell>)
