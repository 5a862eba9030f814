package li.yapp.sdk.features.notification.data.api

import com.google.gson.annotations.SerializedName
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

data class YLNotificationJSON(
    @SerializedName("feed")
    val feed: Feed
) {
    /**
     * Concrete subclasses give Gson real type arguments, which the generic base types would lose
     * to erasure.
     */
    class Feed : YLCommonFeed<Entry>()
    class Entry : YLEntry() {
        /** How the entry's row is drawn; copied along when a push is handed on. */
        var cellType: String = ""
    }
}
