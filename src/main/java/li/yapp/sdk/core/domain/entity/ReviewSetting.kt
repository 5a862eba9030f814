package li.yapp.sdk.core.domain.entity

import java.util.Date

/** The in-app review setting: which dialog to show and what triggers it. */
data class ReviewSetting(val dialogType: ReviewDialogType, val triggerType: ReviewTriggerType)

/** Which review dialog is shown; stored by [name]. */
enum class ReviewDialogType {
    /** The app's own dialog, whose stars go to the server's analytics. */
    YappliDataHub,
    /** Google Play's in-app review. */
    PlayStore,
    Custom,
    Unknown;

    companion object {
        fun from(name: String?): ReviewDialogType = values().firstOrNull { it.name == name } ?: Unknown
    }
}

/**
 * What makes the app ask for a review. Two triggers of the same kind and period are equal: the
 * progress kept with them (times, day count) is not part of the setting.
 */
sealed class ReviewTriggerType(val name: String) {
    /** Active on [days] distinct days within a week. */
    class Active(
        val days: Int,
        val beginTime: Date? = null,
        val lastActiveTime: Date? = null,
        val dayCounter: Int = 0
    ) : ReviewTriggerType("active") {
        override fun equals(other: Any?) = other is Active && other.days == days
        override fun hashCode() = days
        override fun toString() = "Active(days=$days, beginTime=$beginTime, lastActiveTime=$lastActiveTime, dayCounter=$dayCounter)"
    }

    /** [hours] after the first coupon use. */
    class Coupon(val hours: Int, val usedTime: Date? = null) : ReviewTriggerType("coupon") {
        override fun equals(other: Any?) = other is Coupon && other.hours == hours
        override fun hashCode() = hours
        override fun toString() = "Coupon(hours=$hours, usedTime=$usedTime)"
    }

    object Unknown : ReviewTriggerType("unknown")
}

/** The clock, so rules on time can be checked at a given time. */
open class DateTime {
    open fun getDate(): Date = Date()
}
