/*
 * Turns a scroll menu response into the screen's data. It keeps the id, title and cache flag,
 * drops entries whose link list is empty, and reads the strip's colours from the feed's category
 * appearance.
 */
package li.yapp.sdk.features.scrollmenu.data.api.mapper

import android.content.Context
import android.graphics.Color
import li.yapp.sdk.core.rx.request.StateCacheResponse
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData

/** Entries without a link are left out; a missing or bad colour gives white strip, black text. */
class ScrollMenuDataMapper(private val context: Context) {
    fun mapToData(response: StateCacheResponse<YLScrollMenuJSON>): ScrollMenuData {
        val feed = response.json.feed
        // Any exception thrown while parsing the appearance value falls back to [default], so a
        // bad colour never stops the mapping.
        fun color(key: String, default: Int) = feed.category.getCategoryAppearance(context, key)
            .let { runCatching { Color.parseColor(it) }.getOrDefault(default) }
        return ScrollMenuData(
            id = feed.id,
            title = feed.title,
            items = feed.entry.filter { it.link.isNotEmpty() },
            backgroundColor = color("scrollmenu-background-color", Color.WHITE),
            textColor = color("scrollmenu-text-color", Color.BLACK),
            isCache = response.isCache,
        )
    }
}
