/*
 * Translates the CMS review JSON into domain values: the mode string picks a ReviewDialogType, and
 * the first trigger's function picks a ReviewTriggerType that carries its parsed period. Anything
 * unrecognised or unparsable becomes Unknown rather than throwing.
 */
package li.yapp.sdk.core.data.api

import li.yapp.sdk.core.domain.entity.ReviewDialogType
import li.yapp.sdk.core.domain.entity.ReviewSetting
import li.yapp.sdk.core.domain.entity.ReviewTriggerType

internal object ReviewSettingMapper {

    fun mapFromReviewSettingJson(settingJson: ReviewSettingJSON): ReviewSetting {
        val reviewDialogType = when (settingJson.mode) {
            "closed" -> ReviewDialogType.YappliDataHub
            "store" -> ReviewDialogType.PlayStore
            else -> ReviewDialogType.Unknown
        }
        // Only the first trigger is read, and an empty list gives Unknown.
        val triggerJson = settingJson.trigger.firstOrNull()
        val triggerType = triggerJson
            ?.run {
                // For example, function "coupon" with hours "24" gives Coupon(24), while hours
                // "abc" or null gives Unknown.
                when (function) {
                    "active" -> days?.toIntOrNull()
                        ?.let { ReviewTriggerType.Active(it) }
                        ?: ReviewTriggerType.Unknown
                    "coupon" -> hours?.toIntOrNull()
                        ?.let { ReviewTriggerType.Coupon(it) }
                        ?: ReviewTriggerType.Unknown
                    else -> ReviewTriggerType.Unknown
                }
            }
            ?: ReviewTriggerType.Unknown
        return ReviewSetting(reviewDialogType, triggerType)
    }
}
