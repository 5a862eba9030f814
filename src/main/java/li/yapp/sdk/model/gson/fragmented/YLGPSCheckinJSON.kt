/*
 * Gson-mapped response for a GPS check-in, holding a feed of entries plus an error code, an error
 * message and a result title. Each entry pairs a transition, given as an href and a type, with an
 * analytics event. The signature comes from the feed's update time.
 */
package li.yapp.sdk.model.gson.fragmented

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

@Keep
data class YLGPSCheckinJSON(
        @SerializedName("feed")
        val feed: Feed,
        @SerializedName("errorCode")
        val errorCode: String = "",
        @SerializedName("errorMessage")
        val errorMessage: String = "",
        @SerializedName("result")
        val result: Result = Result()
) : YLCommonJSON() {
    /** What a check-in gave; [title] is shown when it succeeded. */
    @Keep
    data class Result(@SerializedName("title") val title: String = "")

    /**
     * Renders the feed's updated value as text, so responses with the same update time give the
     * same signature.
     */
    override fun signature(): String {
        return feed.updated.toString()
    }

    /**
     * Adds no fields; it only fixes YLFeed's entry type to Entry so Gson builds Entry objects.
     */
    @Keep
    class Feed : YLFeed<Entry>() {

    }

    @Keep
    data class Entry(
            @SerializedName("transition")
            val transition: Transition,
            @SerializedName("analytics")
            val analytics: YLAnalyticsEvent
    ) : YLEntry() {

    }

    /**
     * Both keys are mapped by their JSON names, underscore included, and neither has a default.
     */
    @Keep
    data class Transition(
            @SerializedName("_href")
            val _href: String,
            @SerializedName("_type")
            val _type: String)
}
