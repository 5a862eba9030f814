package li.yapp.sdk.features.animationlayout.data.api

import androidx.annotation.Keep
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

/**
 * The home tab's feed: its categories pick the animation ("#!/home?animation") and style
 * ("#!/home?style"); each entry is an image (content.src) that links on (link[0]).
 */
class YLHomeJSON : YLCommonJSON() {
    var feed: Feed = Feed()

    @Keep
    class Feed : YLFeed<Entry>()

    @Keep
    class Entry : YLEntry()

    override fun signature(): String = feed.updated.toString()
}
