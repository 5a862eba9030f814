package li.yapp.sdk.event

/**
 * アクション(クーポン利用など)の実行イベント
 *
 * @property isCancelled キャンセルフラグ
 */
class YLExecutedActionUseEvent(
    val isCancelled: Boolean = false
)
