package li.yapp.sdk.model.gson

import android.content.Context

/**
 * The categories of a feed or entry. A value lives under a scheme ending in "/<key>" (for example
 * ".../ns/notification?type"), an appearance under one ending in "appearance?<key>".
 */
class YLCategoryList : ArrayList<YLCategory>() {
    private fun find(suffix: String): YLCategory? = firstOrNull { it.scheme.endsWith(suffix) }

    fun hasCategoryValue(context: Context, key: String): Boolean = find("/$key") != null

    fun getCategoryValue(context: Context, key: String): String = find("/$key")?.term ?: ""

    fun hasCategoryAppearance(context: Context, key: String): Boolean = find("appearance?$key") != null

    fun getCategoryAppearance(context: Context, key: String): String = find("appearance?$key")?.term ?: ""
}
