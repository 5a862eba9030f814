/*
 * Gson model of a widget feed response: feed holds the entry array and a next date, and each entry
 * holds one content object and an array of link objects. Nested classes follow the JSON nesting,
 * and SerializedName binds entries and links to the singular keys entry and link.
 */
package li.yapp.sdk.features.widget.data.api

import com.google.gson.annotations.SerializedName
import java.util.Date

data class WidgetJSON(
    @SerializedName("feed")
    val feed: Feed
) {
    data class Feed(
        @SerializedName("entry")
        val entries: List<Entry>,
        @SerializedName("next")
        val next: Date
    ) {
        data class Entry(
            @SerializedName("content")
            val content: Content,
            @SerializedName("link")
            val links: List<Link>
        ) {
            data class Content(
                @SerializedName("src")
                val src: String,
                @SerializedName("href")
                val href: String
            )

            data class Link(
                @SerializedName("href")
                val href: String
            )
        }
    }
}
