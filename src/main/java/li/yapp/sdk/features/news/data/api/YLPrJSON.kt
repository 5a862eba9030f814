package li.yapp.sdk.features.news.data.api

import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry

/** The PR (news) screen: its cells (search bar, divided PR rows, ...) as entries. */
class YLPrJSON : YLCommonJSON() {
    var feed: Feed = Feed()

    class Feed : YLCommonFeed<YLEntry>()

    /** The whole feed, so any change of a cell counts as an update. */
    override fun signature(): String = YLGsonUtil.gson().toJson(feed)
}
