/*
 * Gives a screen id string its own type, stored unboxed where possible.
 */
package li.yapp.sdk.features.notification.domain.entity

@JvmInline
value class NotificationScreenId(
    val string: String
)
