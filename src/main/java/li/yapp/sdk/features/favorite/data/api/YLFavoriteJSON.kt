/*
 * Holds the favourites tab's JSON in mutable fields with defaults, and turns each category's
 * appearance values into numbers a view can use. Feed and Entry each offer getParsedCategory,
 * which reads its keys through the companion's size, dp and color helpers. A missing or unreadable
 * value falls back to the default given at each call. signature ties the content to the feed's id
 * and type and to the entry ids in order.
 */
package li.yapp.sdk.features.favorite.data.api

import android.content.Context
import android.graphics.Color
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.core.util.YLImageUtil
import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLLink

/**
 * The favourites tab: the entries (coupons, shops) the user marked, each with its toolbar buttons.
 * Card looks come from "appearance?<key>" categories; sizes are in dp, colours "#AARRGGBB".
 */
class YLFavoriteJSON : YLCommonJSON() {
    var feed: Feed = Feed()

    /**
     * Example: feed id "f", type "shop" and entries "a" then "b" give "f/shop/a,b". With no
     * entries the result ends in "f/shop/", and reordering the entries changes it.
     */
    override fun signature(): String = "${feed.id}/${feed.type}/" + feed.entry.joinToString(",") { it.id }

    class Feed : YLCommonFeed<Entry>() {
        /** coupon, shop, or anything else for a mixed list. */
        var type: String = ""

        /**
         * Only the margin is read; it is 0 px when the key is absent.
         */
        fun getParsedCategory(context: Context) = FeedCategory(dp(context, category, "margin", 0))
    }

    class FeedCategory(val margin: Int)

    class Entry : YLCommonEntry() {
        var viewType: Int = 0
        var content: YLContent? = null
        /**
         * An empty list by default, so an entry without toolbar buttons needs no null check.
         */
        var toolbar: List<Toolbar> = ArrayList()

        /**
         * Empty when there is no content or its src is null, so the size lookup always gets a
         * String.
         */
        val contentImageUrl: String get() = content?.src ?: ""

        fun getContentImageSize(context: Context): YLImageUtil.Size? = YLImageUtil.parseImageUrlToSize(context, contentImageUrl)

        /**
         * Each value falls back on its own default. All four padding sides take the single
         * "padding" value: 8 dp at density 2 gives 16 px on every side.
         */
        fun getParsedCategory(context: Context) = EntryCategory(
            cornerRadius = dp(context, category, "corner-radius", 8).toFloat(),
            borderWidth = dp(context, category, "border-width", 1),
            backgroundColor = color(context, category, "tableviewcell-background-color", Color.WHITE),
            borderColor = color(context, category, "tableviewcell-border-color", Color.LTGRAY),
            titleColor = color(context, category, "tableviewcell-text-color", Color.BLACK),
            titleFontSize = size(context, category, "title-font-size", 14),
            detailTextColor = color(context, category, "tableviewcell-detailtext-color", Color.DKGRAY),
            detailTextFontSize = size(context, category, "detail-font-size", 12),
            padding = IntArray(4) { dp(context, category, "padding", 8) }
        )
    }

    class EntryCategory(
        val cornerRadius: Float, val borderWidth: Int, val backgroundColor: Int, val borderColor: Int,
        val titleColor: Int, val titleFontSize: Int, val detailTextColor: Int, val detailTextFontSize: Int,
        /** left, top, right, bottom in px */
        val padding: IntArray
    )

    class Toolbar {
        var content: YLContent = YLContent()
        var link: List<YLLink> = ArrayList()
    }

    companion object {
        /**
         * Whole numbers only: "12" gives 12, while "12.5" or any other unreadable text gives
         * default.
         */
        private fun size(context: Context, category: YLCategoryList, key: String, default: Int) =
            category.getCategoryAppearance(context, key).toIntOrNull() ?: default

        /**
         * Scales by the density and truncates toward zero: 8 at density 1.5 gives 12, and 5 at 1.5
         * gives 7.
         */
        private fun dp(context: Context, category: YLCategoryList, key: String, default: Int) =
            (size(context, category, key, default) * BaseApplication.getDensity(context)).toInt()

        /**
         * Any exception Color.parseColor throws for the stored value is caught, and default is
         * returned.
         */
        private fun color(context: Context, category: YLCategoryList, key: String, default: Int) =
            runCatching { Color.parseColor(category.getCategoryAppearance(context, key)) }.getOrDefault(default)
    }
}
