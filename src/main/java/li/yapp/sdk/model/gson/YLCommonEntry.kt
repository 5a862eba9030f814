package li.yapp.sdk.model.gson

import java.util.Date

/** Atom-like entry; its first link is where it leads. */
open class YLCommonEntry {
    @JvmField var id: String = ""
    @JvmField var title: String = ""
    @JvmField var summary: String = ""
    @JvmField var updated: Date? = null
    @JvmField var link: List<YLLink> = ArrayList()
    @JvmField var category: YLCategoryList = YLCategoryList()

    companion object {
        /** An entry that only carries [link], for routing a bare link like a server entry. */
        @JvmStatic
        fun makeFakeEntry(link: YLLink): YLCommonEntry = YLCommonEntry().apply {
            title = link.title
            this.link = listOf(link)
        }

        @JvmStatic
        fun makeFakeEntry(url: String): YLCommonEntry = makeFakeEntry(YLLink(url, "", "", ""))
    }
}
