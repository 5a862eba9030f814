/*
 * Builds the flat row list for a shop list screen. `filter` keeps cells whose name, summary or
 * address contains the search text, ignoring case. `createCells` runs the favorite, nearby and
 * prefecture lists through it in that order and puts a section header before each non-empty group.
 * The result mixes `YLShopSectionCell` headers and `YLShopListCell` rows in one `List<Any>`, and
 * the Application is used only to read section titles.
 */
package li.yapp.sdk.features.shop.domain.usecase

import android.app.Application
import java.util.Locale
import li.yapp.sdk.R
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell

class YLShopListUseCase(
        private val application: Application,
) {

    /**
     * Cells keep their input order, and both sides are lowercased with `Locale.ROOT` so matching
     * does not vary with the device locale. An empty filter returns the given list itself, not a
     * copy.
     */
    fun filter(cells: List<YLShopListCell>, filter: String) : List<YLShopListCell> {
        if (filter.isNotEmpty()) {
            val results = mutableListOf<YLShopListCell>()
            for (i in cells.indices) {
                if (cells[i].name.lowercase(Locale.ROOT).contains(filter.lowercase(Locale.ROOT))) {
                    results.add(cells[i])
                    // `continue` stops a cell that matches in several fields from being added more
                    // than once.
                    continue
                }

                if (cells[i].summary.lowercase(Locale.ROOT)
                                .contains(filter.lowercase(Locale.ROOT))) {
                    results.add(cells[i])
                    continue
                }

                if (cells[i].address.lowercase(Locale.ROOT)
                                .contains(
                                        filter.lowercase(
                                                Locale.ROOT)
                                )) {
                    results.add(cells[i])
                }
            }
            return results
        } else {
            return cells
        }
    }

    fun createCells(favoriteSectionCells: List<YLShopListCell>,
                    nearestSectionCells: List<YLShopListCell>,
                    prefSectionCells: List<YLShopListCell>,
                    sectionDesignConfig: YLShopSectionCell.DesignConfig,
                    filter: String = ""): List<Any> {

        val cells = mutableListOf<Any>()

        // スター付き
        val favoriteFeedCells = filter(favoriteSectionCells, filter)
        // A section whose filtered list is empty gets no header, so a search that hides every
        // favorite also hides the favorite title.
        if (favoriteFeedCells.isNotEmpty()) {
            cells.add(YLShopSectionCell(title = application.getString(R.string.shop_list_favorite_shop_section),
                    designConfig = sectionDesignConfig))
            cells.addAll(favoriteFeedCells)
        }

        // 近くのショップ(位置情報を表示するか)
        val nearestFeedCells = filter(nearestSectionCells, filter)
        if (nearestFeedCells.isNotEmpty()) {
            cells.add(YLShopSectionCell(title = application.getString(R.string.shop_list_near_shop_section),
                    designConfig = sectionDesignConfig))
            cells.addAll(nearestFeedCells)
        }

        // 地域
        val filteredPrefFeedCells = filter(prefSectionCells, filter)
        if (filteredPrefFeedCells.isNotEmpty()) {
            var pref = ""
            // A header is added whenever a cell's prefecture differs from the previous one, so
            // input must be grouped by prefecture. A, A, B gives header A, two cells, header B,
            // one cell, while A, B, A gives two A headers. Since `pref` starts as "", leading
            // cells with an empty prefecture get no header.
            for (cell in filteredPrefFeedCells) {
                if (cell.prefecture != pref) {
                    // 都道府県のヘッダセル
                    pref = cell.prefecture
                    cells.add(YLShopSectionCell(title = pref, designConfig = sectionDesignConfig))
                }
                // ショップのセル
                cells.add(cell)
            }
        }
        return cells
    }

    companion object
}
