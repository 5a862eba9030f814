/*
 * Gson model of the tab bar feed: besides YLFeed's entries and contributors it carries a more item
 * with title and content, and a setting whose deeplinkallowlist key holds an enabled string and a
 * list of strings.
 */
package li.yapp.sdk.model.gson.fragmented

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLContributor
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

data class YLTabbarJSON (@JvmField val feed: Feed = Feed()){

    data class Feed (val more: More = More(),
                     val setting: Setting = Setting()
    ): YLFeed<Entry>() {

        data class More(
                val title: String = "",
                val content: YLContent = YLContent())

        data class Setting(
                @SerializedName("deeplinkallowlist") val deepLinkAllowList: DeepLinkAllowList = DeepLinkAllowList()
        ) {
            data class DeepLinkAllowList(
                    val enabled: String = "",
                    val list: List<String> = emptyList()
            )
        }

        /**
         * Exact, case-sensitive comparison, and an empty list when no contributor matches.
         */
        fun contributorByName(name: String): List<YLContributor> {
            return contributor.filter {
                it.name == name
            }
        }
    }

    class Entry : YLEntry()

    // First entry whose category marks it as the navigation bar's right button
    val firstRightButtonEntry: Entry?
        get() {
            /**
             * The return inside forEach leaves the getter at the first match. Null entries and
             * categories are skipped, and when nothing matches the trailing let turns the loop's
             * Unit into null. For example, a scheme containing navigationbar?right with term 1
             * matches, while term 0 does not.
             */
            return feed.entry.filterNotNull().forEach {
                if(it.category.filterNotNull().any { category: YLCategory ->
                        category.scheme.contains("navigationbar?right") && category.term == "1"
                }){
                    return it
                }
            }.let { null }
        }
}
