/*
 * Stamp card list response whose feed holds plain common entries with no extra fields. The
 * signature is the feed's update time as text.
 */
package li.yapp.sdk.model.gson.fragmented

import androidx.annotation.Keep

import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLFeed

class YLStampcardListJSON() : YLCommonJSON() {

    var feed: Feed = Feed()

    @Keep
    class Feed() : YLFeed<Entry>() {

    }

    @Keep
    class Entry() : YLCommonEntry()

    // The feed's update time serves as the signature
    override fun signature(): String {
        return feed.updated.toString()
    }
}
