package li.yapp.sdk.core.data.api

import androidx.annotation.Keep

/**
 * CMSレビュー設定のJSON形式の一部。
 * レビューダイアログを表示させるきっかけとなる条件に関する設定値を含む。
 */
@Keep
data class ReviewTriggerJSON(
    /**
     * ダイアログを表示させるきっかけとなるイベント種類。
     *
     * ”active” の場合、期間は [days] によって日数で指定されている。
     *
     * “coupon” の場合、期間は [hours] によって時間で指定されている。
     */
    val function: String,
    /**
     * function が "active" の場合の期間
     */
    val days: String?,
    /**
     * function が "coupon" の場合の期間
     */
    val hours: String?
)
