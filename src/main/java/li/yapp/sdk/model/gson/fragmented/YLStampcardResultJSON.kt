/*
 * Stamp card result whose feed adds a notice list, empty when absent, to common entries. Unlike
 * the other models, it does not extend YLCommonJSON and has no signature.
 */
package li.yapp.sdk.model.gson.fragmented

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLNotice

class YLStampcardResultJSON(){
    @SerializedName("feed")
    val feed: Feed = Feed()

    class Feed(): YLCommonFeed<Entry>() {
        @SerializedName("notice")
        val notice: List<YLNotice> = emptyList()
    }

    class Entry(): YLCommonEntry()
}
