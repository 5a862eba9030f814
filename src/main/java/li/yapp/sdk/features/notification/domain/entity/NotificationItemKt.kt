@file:JvmName("NotificationItemKt")

package li.yapp.sdk.features.notification.domain.entity

fun List<NotificationItem>.findById(notificationIdentifier: String): NotificationItem? {
    // Null elements are skipped. With duplicate ids, the first match wins.
    return this.filterNotNull().firstOrNull { it.id == notificationIdentifier }
}

/**
 * Returns the items whose id has [idNumber] as its fourth ":"-separated part.
 */
fun List<NotificationItem>.findByNumber(idNumber: String): List<NotificationItem> {
    return this.filterNotNull().filter { it ->
        val number = it.id.split(":").toTypedArray()
        // E.g. "a:b:c:42:x" matches idNumber "42". Ids with fewer than four parts never match.
        number.size > 3 && idNumber == number[3]
    }
}
