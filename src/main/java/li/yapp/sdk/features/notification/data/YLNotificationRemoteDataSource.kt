/*
 * Fetches notification data through YLService suspend calls. The layout request returns its feed,
 * and the tab-name request returns only the feed title, so both must be called from a coroutine.
 */
package li.yapp.sdk.features.notification.data

import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.model.api.YLService

class YLNotificationRemoteDataSource(
    private val service: YLService,
) {
    suspend fun requestLayout(): YLNotificationJSON.Feed {
        return service.requestNotificationLayout().feed
    }

    suspend fun requestTabName(tabUrl: String?): String {
        return service.requestNotificationName(tabUrl).feed.title
    }
}
