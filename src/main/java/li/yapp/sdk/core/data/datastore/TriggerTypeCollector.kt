/*
 * Turns each stored Preferences snapshot into a ReviewTriggerType and passes it downstream, so a
 * Preferences flow becomes a trigger-type flow. The stored type string picks the branch, and a
 * missing type or a missing required field gives Unknown.
 */
package li.yapp.sdk.core.data.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import li.yapp.sdk.core.domain.entity.ReviewTriggerType
import java.util.Date

class TriggerTypeCollector(
    private val collector: FlowCollector<ReviewTriggerType>,
    private val source: ReviewDataStoreDataSource
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing type key takes the else branch and gives Unknown.
        val typeOrdinal = value[source.triggerTypeKey] ?: ""
        val type = when (typeOrdinal) {
            "coupon" -> {
                val hours = value[source.triggerCouponHourKey]
                if (hours != null) {
                    // A stored time of 0 counts as no time and becomes null, not an epoch Date.
                    val usedTime = value[source.triggerCouponUsedTimeKey]
                        ?.takeIf { it != 0L }
                        ?.let { Date(it) }

                    ReviewTriggerType.Coupon(hours, usedTime)
                } else {
                    ReviewTriggerType.Unknown
                }
            }
            "active" -> {
                val active = value[source.triggerActiveDayKey]
                if (active != null) {
                    val beginTime = value[source.triggerBeginTimeKey]
                        ?.takeIf { it != 0L }
                        ?.let { Date(it) }

                    val lastActiveTime = value[source.triggerLastActiveTimeKey]
                        ?.takeIf { it != 0L }
                        ?.let { Date(it) }

                    // Unlike the day count, a missing counter defaults to 0 rather than making the
                    // result Unknown.
                    val activeDayCounter = value[source.triggerActiveDayCounterKey]
                        ?: 0

                    ReviewTriggerType.Active(
                        days = active,
                        beginTime = beginTime,
                        lastActiveTime = lastActiveTime,
                        dayCounter = activeDayCounter
                    )
                } else {
                    ReviewTriggerType.Unknown
                }
            }
            else -> ReviewTriggerType.Unknown
        }
        // One value is emitted for each snapshot, Unknown included.
        collector.emit(type)
    }
}
