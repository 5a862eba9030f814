/*
 * Turns a free layout's feed entries into cell objects and wires each top-level cell to the
 * screen's callback. Top-level entries are those with no carousel category; for each one the whole
 * list is searched for entries naming its id, and these become a carousel's inner cells. Each
 * cell's kind, frame and options come from category lookups on the entry, and entries of an
 * unknown kind are dropped.
 */
package li.yapp.sdk.features.freelayout.data

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.view.Gravity
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

/**
 * Makes cells of a free layout's entries. An entry's kind is its "/ns/bio?cell" category (normal,
 * divided, searchbar, carousel); its frame and options are "appearance?<key>" categories. Entries
 * whose "/ns/bio?carousel" names a carousel's id are that carousel's inner cells.
 */
object YLBioEntityParser {

    fun makeCommonList(context: Context, entries: List<YLEntry>, histories: YLSearchBarHistoryRepository, callback: YLBioCallback): List<YLBioCell> =
        makeList(context, entries, histories, callback, false)

    /** The same, with divided cells as PR rows. */
    fun makePrList(context: Context, entries: List<YLEntry>, histories: YLSearchBarHistoryRepository, callback: YLBioCallback): List<YLBioCell> =
        makeList(context, entries, histories, callback, true)

    /**
     * Each top-level entry scans all entries for its children; an inner entry whose carousel id
     * matches no top-level entry is never shown.
     */
    private fun makeList(context: Context, entries: List<YLEntry>, histories: YLSearchBarHistoryRepository, callback: YLBioCallback, pr: Boolean): List<YLBioCell> =
        entries.filter { it.category.getCategoryValue(context, "bio?carousel").isEmpty() }.mapNotNull { entry ->
            val inner = entries.filter { it.category.getCategoryValue(context, "bio?carousel") == entry.id }
            // Only the top-level cell gets the callback here; a carousel's callback setter passes
            // it on to its inner cells.
            makeCell(context, entry, inner, histories, pr)?.also { setCallback(it, callback) }
        }

    /**
     * Inner cells are built with no children of their own, so carousels nest one level only: a
     * carousel inside a carousel gets an empty list.
     */
    private fun makeCell(context: Context, entry: YLEntry, inner: List<YLEntry>, histories: YLSearchBarHistoryRepository, pr: Boolean): YLBioCell? {
        fun value(key: String) = entry.category.getCategoryAppearance(context, key)
        val appearance = appearance(context, entry)
        // A missing or unreadable width gives the full row, 1f; "0.5" makes the cell half the
        // row's width.
        val width = value("width").toFloatOrNull() ?: 1f
        // Only the first link is used; an entry without links gets a default YLLink.
        val link = entry.link.firstOrNull() ?: YLLink()
        // A content type such as "video/mp4" sends src to the video fields and leaves imageUrl
        // empty, which also keeps the adapter from preloading it.
        val isVideo = entry.content.type.startsWith("video/")
        val imageUrl = if (isVideo) "" else entry.content.src
        val videoUrl = if (isVideo) entry.content.src else ""
        val videoType = if (isVideo) entry.content.type else ""
        val loop = value("video-loop") == "1"
        return when (entry.category.getCategoryValue(context, "bio?cell")) {
            "normal" -> YLBioNormalCell(
                entry.title, entry.summary, value("title-color"), value("subtitle-color"), imageUrl,
                value("background-image"), value("background-image-height") == "fit-content",
                videoUrl, videoType, loop, link, appearance, width
            )
            "divided" -> if (pr) {
                YLBioPrDividedCell(entry.title, entry.summary, imageUrl, videoUrl, videoType, loop, link, appearance, width)
            } else {
                YLBioDividedCell(entry.title, entry.summary, imageUrl, videoUrl, videoType, loop, link, appearance, width)
            }
            "searchbar" -> {
                // The search history is keyed by the link's "url" query parameter; a link without
                // one, or with a blank one, gets no history.
                val key = Uri.parse(link.href).getQueryParameter("url")
                YLBioSearchBarCell(entry.title, link, if (key.isNullOrBlank()) emptyList() else histories.find(key), appearance, width)
            }
            "carousel" -> YLBioCarouselCell(
                inner.mapNotNull { makeCell(context, it, emptyList(), histories, pr) },
                value("loop") == "1",
                (value("auto-scroll").toLongOrNull() ?: 0L) > 0,
                value("auto-scroll").toLongOrNull() ?: 0L,
                when (value("vertical-align")) {
                    "center" -> Gravity.CENTER_VERTICAL
                    "bottom" -> Gravity.BOTTOM
                    else -> Gravity.TOP
                },
                appearance, width
            )
            else -> null
        }
    }

    /** An entry's frame; sizes are given in dp. */
    fun appearance(context: Context, entry: YLEntry): YLBioCellAppearance {
        fun value(key: String) = entry.category.getCategoryAppearance(context, key)
        // Margin and elevation are scaled from dp to px; at density 2.0 a margin of "8" becomes 16
        // px on every side, while the corner radius is kept as given.
        val density = context.resources.displayMetrics.density
        val margin = ((value("margin").toFloatOrNull() ?: 0f) * density).toInt()
        // An empty colour becomes fully transparent, and a string parseColor rejects also falls
        // back to transparent instead of throwing.
        val color = try {
            Color.parseColor(value("background-color").ifEmpty { "#00000000" })
        } catch (e: IllegalArgumentException) {
            Color.TRANSPARENT
        }
        return YLBioCellAppearance(
            Rect(margin, margin, margin, margin), color, value("corner-radius").toFloatOrNull() ?: 0f,
            ((value("elevation").toFloatOrNull() ?: 0f) * density).toInt()
        )
    }

    /**
     * Setting a carousel's callback runs its setter, which calls back here for each inner cell.
     */
    fun setCallback(cell: YLBioCell, callback: YLBioCallback?) {
        when (cell) {
            is YLBioNormalCell -> cell.callback = callback
            is YLBioDividedCell -> cell.callback = callback
            is YLBioPrDividedCell -> cell.callback = callback
            is YLBioSearchBarCell -> cell.callback = callback
            is YLBioCarouselCell -> cell.callback = callback
        }
    }
}
