package li.yapp.sdk.features.notification.domain.usecase

import kotlinx.coroutines.flow.Flow
import li.yapp.sdk.features.notification.data.YLNotificationRepository
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.features.notification.domain.entity.NotificationData
import li.yapp.sdk.features.notification.domain.entity.NotificationItem

/**
 * Each method passes its arguments to the repository unchanged. The read-state calls default type
 * to "push", so other kinds must pass type explicitly.
 */
class YLNotificationUseCase(private val repository: YLNotificationRepository) {
    /**
     * タブ(URL)からタブ名を取得
     * @param tabUrl [String] 特定のURL
     * @return [String] タブ名
     */
    suspend fun findTabName(tabUrl: String) =
        repository.findTabName(tabUrl)

    /**
     * プッシュ通知して既読に出来ているか
     * @param id : push notification number
     * @param type : push notification type
     * @return [Result] result status
     */
    suspend fun isReadNotification(id: String, type: String = "push"): Result<Boolean> =
        repository.isReadNotification(id, type)

    /**
     * 既読状態にする
     * @param id : push notification number
     * @param type : push notification type
     * @return [Result] result status
     */
    suspend fun setReadNotification(id: String, type: String = "push"): Result<Unit> =
        repository.setReadNotification(id, type)

    /**
     * 更新されたPUSHデータをfeedとして配信する
     */
    fun notifyPushEvent(entry: YLNotificationJSON.Entry) = repository.notifyPushEvent(entry)

    /**
     * 履歴の変更を監視する
     */
    fun observeNotificationHistory(): Flow<List<NotificationItem>> {
        // The repository's flow is returned as is, with no mapping or filtering here.
        return repository.observeNotificationHistory()
    }

    /**
     * 履歴と設定の情報を同期する
     */
    suspend fun syncNotificationData(): Result<NotificationData> {
        // On success, history and geo-push settings arrive together in one NotificationData.
        return repository.syncNotificationData()
    }

    /**
     * The empty companion gives callers a target for companion extension functions.
     */
    companion object
}
