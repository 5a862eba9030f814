package li.yapp.sdk.features.scrollmenu.domain.entity

import androidx.annotation.ColorInt
import li.yapp.sdk.model.gson.YLCommonEntry

/**
 * The pages of a scroll menu and the colours of its tab strip.
 *
 * @param isCache the menu came from the cache (the screen warns that it may be old)
 */
data class ScrollMenuData(
    val id: String,
    val title: String,
    val items: List<YLCommonEntry>,
    @ColorInt val backgroundColor: Int,
    @ColorInt val textColor: Int,
    val isCache: Boolean,
)
