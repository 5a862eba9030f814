package li.yapp.sdk.model.gson

import java.util.Date

/** Atom-like feed: id, title, update time, entries, links, categories and contributors. */
open class YLCommonFeed<T> {
    @JvmField var id: String = ""
    @JvmField var title: String = ""
    @JvmField var updated: Date? = null
    @JvmField var entry: List<T> = ArrayList()
    @JvmField var link: List<YLLink> = ArrayList()
    @JvmField var category: YLCategoryList = YLCategoryList()
    @JvmField var contributor: List<YLContributor> = ArrayList()

    /** True when [other] differs from this feed (another id or update time). */
    fun updateComparison(other: YLCommonFeed<*>): Boolean = id != other.id || updated != other.updated
}
