/*
 * Keeps an observable, newest-first notification history built from a remote layout and a local
 * store, and passes read-state queries and updates straight to the local data source.
 * syncNotificationData fetches the layout, hands its entries to the local store, merges local
 * items with the remote push items and emits the result into a shared state flow that
 * observeNotificationHistory exposes. notifyPushEvent runs that sync in the external scope and,
 * only when it fails, merges the pushed entry into the current list. Raw entries become
 * NotificationItem values through a category-derived type and a host-based icon URL.
 */
package li.yapp.sdk.features.notification.data

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.features.notification.domain.entity.NotificationData
import li.yapp.sdk.features.notification.domain.entity.NotificationItem
import li.yapp.sdk.features.notification.domain.entity.NotificationScreenId
import li.yapp.sdk.model.gson.YLLink
import kotlin.coroutines.cancellation.CancellationException

class YLNotificationRepository(
    private val remoteDataSource: YLNotificationRemoteDataSource,
    private val localDataSource: YLNotificationLocalDataSource,
    private val application: Application,
    private val externalScope: CoroutineScope = GlobalScope,
) {

    /**
     * Written by syncNotificationData and by the failure path of notifyPushEvent; it starts empty,
     * so observers see an empty list until the first emission.
     */
    private val notificationHistory = MutableStateFlow<List<NotificationItem>>(emptyList())

    suspend fun findTabName(tabUrl: String): String = remoteDataSource.requestTabName(tabUrl)

    suspend fun isReadNotification(id: String, type: String): Result<Boolean> {
        return localDataSource.isReadNotification(id, type)
    }

    /**
     * プッシュ通知通知の処理
     */
    fun notifyPushEvent(entry: YLNotificationJSON.Entry) {
        // Launched in externalScope, which is GlobalScope by default, so this call returns before
        // the sync finishes.
        externalScope.launch {
            syncNotificationData()
                .onSuccess {
                }
                .onFailure {
                    // Sync failed: merge the pushed entry into the current history instead
                    val notification = entry.toNotificationItem(application)
                    // update reruns the lambda if the value changed meanwhile, so a list emitted
                    // concurrently by a sync is not replaced with a stale copy.
                    notificationHistory.update { current ->
                        current.toMutableList().let {
                            // If the id is already present, that item is replaced in place;
                            // otherwise it is appended. Either way the list is re-sorted by date,
                            // newest first. For example, pushing B onto [A, B] keeps two items,
                            // and pushing C makes three.
                            val index = it.indexOfFirst { item -> item.id == entry.id }
                            if (index >= 0) {
                                it[index] = notification
                            } else {
                                it.add(notification)
                            }
                            it.sortByDescending { item -> item.date }
                            it
                        }
                    }
                }
        }
    }

    fun observeNotificationHistory(): Flow<List<NotificationItem>> {
        return notificationHistory.asStateFlow()
    }

    suspend fun setReadNotification(id: String, type: String): Result<Unit> {
        return localDataSource.setReadNotification(id, type)
    }

    suspend fun syncNotificationData(): Result<NotificationData> {
        return try {
            val layout = remoteDataSource.requestLayout()
            val remoteNotifications = layout.entry.map { it.toNotificationItem(application) }
            val pushNotifications = remoteNotifications.filter { it.type == NotificationItem.Type.Push }
            val geofenceNotifications = remoteNotifications.filter { it.type == NotificationItem.Type.Geofence }

            // Runs before the local history is read, so that read comes after the store has been
            // given this layout's entries.
            localDataSource.syncNotificationHistory(layout.entry)
            val localNotifications = localDataSource.getLocalNotificationHistory().map { it.toNotificationItem(application) }
            val pushNotificationIds = pushNotifications.map { it.id }.toSet()

            // Local items with an empty id are dropped, and a remote push item replaces any local
            // item with the same id. For example, local ids {1, 2, 3} and remote push ids {2, 4}
            // give 1, 3, 2 (remote) and 4, which are then sorted by date. Remote geofence items
            // are not added here; they are returned only as geoPushSettings.
            localNotifications
                .filter { it.id.isNotEmpty() && !pushNotificationIds.contains(it.id) }
                .plus(pushNotifications)
                .sortedByDescending {
                    it.date
                }.also {
                    // Emits before the Result is built, so observers already hold the new list
                    // when the caller receives success.
                    notificationHistory.emit(it)
                }.let {
                    Result.success(
                        NotificationData(
                            screenId = NotificationScreenId(layout.id),
                            notificationHistory = it,
                            geoPushSettings = geofenceNotifications
                        )
                    )
                }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates; any other exception becomes
            // Result.failure, which is what triggers the fallback in notifyPushEvent.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun YLNotificationJSON.Entry.toNotificationItem(application: Application): NotificationItem {
        // A null or unrecognised category value yields Push; a missing content gives an empty
        // imageUrl.
        val type = category.getCategoryValue(application, "notification?type").extractTypeOfNotification()
        return NotificationItem(
            id = id,
            type = type,
            iconUrl = type.extractUrlOfIcon(application),
            date = updated,
            title = title,
            body = summary,
            imageUrl = content?.src ?: "",
            link = if (link.isEmpty()) YLLink() else link[0], // Link should not be nullable. but there are some cases where link is absent
            entry = this
        )
    }

    companion object {
        /**
         * Push items get no icon. Geofence and iBeacon items get an https URL on the host of the
         * endpoint for this application.
         */
        private fun NotificationItem.Type.extractUrlOfIcon(application: Application): String {
            val sdkApiService = YLAPIUtil.endpoint(application)
            return when (this) {
                NotificationItem.Type.Push -> ""
                NotificationItem.Type.Geofence -> "https://" + sdkApiService.host + "/static/2x/icon/07-map-marker.png"
                NotificationItem.Type.iBeacon -> "https://" + sdkApiService.host + "/static/2x/icon/275-broadcast.png"
            }
        }

        /**
         * The match is case-sensitive, so null, unknown values and differently cased strings all
         * map to Push, the same as "push".
         */
        private fun String?.extractTypeOfNotification(): NotificationItem.Type {
            return when (this) {
                "push" -> NotificationItem.Type.Push
                "ibeacon" -> NotificationItem.Type.iBeacon
                "geofence" -> NotificationItem.Type.Geofence
                else -> NotificationItem.Type.Push
            }
        }
    }
}
