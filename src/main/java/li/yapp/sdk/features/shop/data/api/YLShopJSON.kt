package li.yapp.sdk.features.shop.data.api

import com.google.gson.annotations.SerializedName
import java.util.Date
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLLink

/** The shop list and shop detail documents: a feed of shops, or one shop with its hours as entries. */
class YLShopJSON : YLCommonJSON() {
    var feed: Feed = Feed()

    override fun signature(): String = "${feed.id}/${feed.updated?.time}/${feed.entry.joinToString { it.id + it.updated?.time }}"

    class Feed {
        var id: String = ""
        var title: String = ""
        var subtitle: String = ""
        var description: String = ""
        var updated: Date? = null
        /** Favourite icon; empty when the shops offer no favourites. */
        var icon: String = ""
        var options: Map<String, String>? = null
        var analytics: YLAnalyticsScreen = YLAnalyticsScreen()
        var link: List<YLLink> = listOf()
        var entry: List<Entry> = listOf()
    }

    class Entry {
        var id: String = ""
        var title: String = ""
        var summary: String = ""
        var info: String = ""
        var description: String = ""
        var updated: Date? = null
        var category: List<Category> = listOf()
        var analytics: YLAnalyticsScreen = YLAnalyticsScreen()
        var link: List<YLLink> = listOf()

        /** Where a tap on the shop leads. */
        val urlLink: String? get() = link.firstOrNull()?.href
    }

    class Category {
        @SerializedName("_term") var term: String = ""
        @SerializedName("_label") var label: String = ""
    }
}
