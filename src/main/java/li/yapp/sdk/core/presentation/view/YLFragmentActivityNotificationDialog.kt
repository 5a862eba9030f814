/*
 * Syncs notification data, then finds the history entry with the given number and passes it to the
 * notifier. A failed sync or no match shows nothing.
 */
package li.yapp.sdk.core.presentation.view

import li.yapp.sdk.features.notification.YLNotifier
import li.yapp.sdk.features.notification.domain.entity.findByNumber

/**
 * 通知番号から通知ダイアログを出す関数
 */
internal suspend fun YLFragmentActivity.showNotificationDialogEntry(
    notificationNumber: String,
    notifier: YLNotifier
) {
    notificationUseCase.syncNotificationData().onSuccess {
        val result = it.notificationHistory.findByNumber(notificationNumber)
        if (result.isNotEmpty()) {
            val entry = result[0].entry
            notifier.notifyMessageWithEntry(entry, 7, false)
        }
    }
}
