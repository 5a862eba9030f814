package li.yapp.sdk.event

/**
 * フリーレイアウトのクリックイベント
 *
 * @property isCancelled キャンセルフラグ
 */
class YLFreeLayoutClickEvent(
    val isCancelled: Boolean = false
)
