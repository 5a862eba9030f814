/*
 * Tells whether a used coupon's waiting period has passed, and sets the review request flag when
 * it has.
 */
package li.yapp.sdk.core.domain.usecase

import java.util.Calendar
import li.yapp.sdk.core.domain.entity.ReviewTriggerType

internal suspend fun ReviewUseCase.checkCouponLimit(coupon: ReviewTriggerType.Coupon): Boolean {
    // An unused coupon never triggers.
    val usedTime = coupon.usedTime ?: return false
    val date = Calendar.getInstance().run {
        time = usedTime
        add(Calendar.HOUR, coupon.hours)
        time
    }
    // Used at 10:00 with hours 3, the limit is 13:00, so this returns true only once the current
    // date is past 13:00.
    return if (date < dateTime.getDate()) {
        activateReviewRequestFlag()
        true
    } else {
        false
    }
}
