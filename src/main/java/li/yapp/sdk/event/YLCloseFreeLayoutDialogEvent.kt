package li.yapp.sdk.event

/**
 * フリーレイアウトのダイアログを閉じるイベント
 *
 * @property isCancelled キャンセルフラグ
 */
class YLCloseFreeLayoutDialogEvent(
    val isCancelled: Boolean = false
)
