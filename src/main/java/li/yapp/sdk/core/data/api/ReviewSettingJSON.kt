package li.yapp.sdk.core.data.api

import androidx.annotation.Keep

/**
 * CMSレビュー設定のJSON形式
 */
@Keep
data class ReviewSettingJSON(
    /**
     * レビューダイアログのタイプを表す
     */
    val mode: String,
    /**
     * レビューダイアログを表示させるきっかけとなる条件
     */
    val trigger: List<ReviewTriggerJSON>
)
