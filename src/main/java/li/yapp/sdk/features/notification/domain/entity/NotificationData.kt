/*
 * Groups a screen id with notification history and geo-push setting item lists.
 */
package li.yapp.sdk.features.notification.domain.entity

data class NotificationData(
    val screenId: NotificationScreenId,
    val notificationHistory: List<NotificationItem>,
    val geoPushSettings: List<NotificationItem>
)
