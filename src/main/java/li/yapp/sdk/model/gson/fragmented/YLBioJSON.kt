package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

/** The free-layout (bio) document: its cells are the feed's entries. */
data class YLBioJSON(val feed: Feed = Feed()) {
    class Feed : YLFeed<YLEntry>() {
        var device: Device? = null
        var analytics: YLAnalyticsEvent? = null

        /** Same content, same feed: an unchanged document is told apart from a new one. */
        override fun equals(other: Any?): Boolean = other is Feed && YLGsonUtil.gson().toJson(this) == YLGsonUtil.gson().toJson(other)

        override fun hashCode(): Int = YLGsonUtil.gson().toJson(this).hashCode()
    }

    /** Screen brightness while the layout shows (0 leaves it as it is). */
    data class Device(val brightness: Int = 0)
}
