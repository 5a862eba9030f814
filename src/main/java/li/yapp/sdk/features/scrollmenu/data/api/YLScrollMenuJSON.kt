package li.yapp.sdk.features.scrollmenu.data.api

import androidx.annotation.Keep
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLFeed

/** The scroll menu's feed: one entry a page (title, link), colours as appearance categories. */
class YLScrollMenuJSON : YLCommonJSON() {
    var feed: Feed = Feed()

    @Keep
    class Feed : YLFeed<YLCommonEntry>()

    override fun signature(): String = feed.updated.toString()
}
