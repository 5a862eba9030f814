package li.yapp.sdk.event

/**
 * お気に入りの保存完了イベント
 */
class YLFavoriteSaveDoneEvent
