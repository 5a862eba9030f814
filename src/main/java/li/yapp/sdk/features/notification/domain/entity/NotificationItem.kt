package li.yapp.sdk.features.notification.domain.entity

import java.util.Date
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.model.gson.YLLink

/** One row of the notification history, with the server entry it was made from. */
data class NotificationItem(
    val id: String,
    val type: Type,
    val iconUrl: String,
    val date: Date?,
    val title: String,
    val body: String,
    val imageUrl: String,
    val link: YLLink,
    val entry: YLNotificationJSON.Entry
) {
    enum class Type { Push, Geofence, iBeacon }
}
