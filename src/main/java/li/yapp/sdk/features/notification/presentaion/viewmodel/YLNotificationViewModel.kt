/*
 * Exposes the notification history as display cells and relays user actions and sync results to a
 * screen through one Callback. Observed notification items are mapped to cells off the main thread
 * and turned into LiveData; each emitted list triggers an offline check and gets this view model
 * attached as its cells' callback. reloadData syncs off the main thread and reports either an
 * error or a screen-view event. Opening a notification reports an event only when it is unread,
 * then marks it read. The host should set callback, and tabUrl if any, early, because events
 * raised while callback is null are dropped.
 */
package li.yapp.sdk.features.notification.presentaion.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.di.DefaultDispatcher
import li.yapp.sdk.di.MainDispatcher
import li.yapp.sdk.features.notification.domain.entity.NotificationItem
import li.yapp.sdk.features.notification.domain.entity.NotificationScreenId
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase
import li.yapp.sdk.features.notification.presentaion.entity.YLNotificationCell
import li.yapp.sdk.model.gson.YLLink

@HiltViewModel
class YLNotificationViewModel @Inject constructor(
    private val useCase: YLNotificationUseCase,
    applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase,
    private val application: Application,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher
) : ViewModel(),
    YLNotificationCell.YLNotificationViewModelCallback {

    companion object {
        const val TAG = "YLNotificationViewModel"
    }

    /**
     * When null, sendScreen gets a null name; otherwise the tab name is looked up from this URL.
     */
    var tabUrl: String? = null
    var callback: Callback? = null

    val cells: LiveData<List<YLNotificationCell>> = useCase
        .observeNotificationHistory()
        .map { items ->
            items.map(::convertToNotificationCell)
        }
        .asLiveData(Dispatchers.Default)
        .map { cells ->
            if (!YLNetworkUtil.isOnline(application)) {
                // Runs on each emitted list while offline, so the warning can repeat as the
                // history updates.
                viewModelScope.launch {
                    callback?.showNetworkWarning()
                }
            }

            // Attaching this view model to every cell routes cell taps back through redirect and
            // the event methods below.
            return@map cells.map { it.copy(callback = this) }
        }

    val emptyMessageColor: Flow<Int> = applicationDesignSettingsUseCase
        .observe()
        .map { designSettings -> designSettings.list.titleColor }

    /**
     * Each part is hidden with GONE when its string is empty; for example, an empty imageUrl hides
     * the image but leaves the title and body visible.
     */
    private fun convertToNotificationCell(item: NotificationItem): YLNotificationCell {
        return YLNotificationCell(
            id = item.id,
            icon = item.iconUrl,
            date = item.date,
            title = item.title,
            titleVisibility = if (item.title.isEmpty()) View.GONE else View.VISIBLE,
            body = item.body,
            bodyVisibility = if (item.body.isEmpty()) View.GONE else View.VISIBLE,
            image = item.imageUrl,
            imageVisibility = if (item.imageUrl.isEmpty()) View.GONE else View.VISIBLE,
            link = item.link
        )
    }

    override fun redirect(link: YLLink) {
        callback?.redirect(link)
    }

    fun reloadData() {
        viewModelScope.launch {
            // The sync and tab-name lookup run on the default dispatcher, and each callback is
            // switched back to the main dispatcher.
            withContext(defaultDispatcher) {
                val result = useCase.syncNotificationData()

                result.onFailure {
                    withContext(mainDispatcher) {
                        callback?.showErrorSnackbar()
                    }
                }.onSuccess { application ->
                    if (tabUrl == null) {
                        withContext(mainDispatcher) {
                            callback?.sendScreen(application.screenId, null)
                        }
                    } else {
                        val name = useCase.findTabName(tabUrl!!)
                        withContext(mainDispatcher) {
                            callback?.sendScreen(application.screenId, name)
                        }
                    }
                }
            }
        }
    }

    override fun sendEventForNotificationDetail(summary: String?, date: Date) {
        callback?.sendEventForNotificationDetail(summary, date)
    }

    /**
     * A failed read-state lookup or an already-read notification ends the coroutine, so the open
     * event fires at most once per notification while marking it read succeeds.
     */
    override fun sendEventForNotificationOpen(id: String, summary: String?, date: Date) {
        viewModelScope.launch(Dispatchers.Default) {
            val readResult = useCase.isReadNotification(id)

            readResult.onFailure {
                return@launch
            }.onSuccess { isRead ->
                if (isRead) {
                    return@launch
                }
            }

            withContext(Dispatchers.Main) {
                callback?.sendEventForNotificationOpen(summary, date)
            }

            // Marking read comes after the event, so the first open is still treated as unread
            // when checked.
            useCase.setReadNotification(id)
        }
    }

    override fun startActivityWithActionView(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // If there is no application or current activity, the safe calls skip the launch and
        // nothing opens.
        BaseApplication.getApplication()?.currentActivity()?.startActivity(intent)
    }

    interface Callback {
        fun redirect(link: YLLink)
        fun showNetworkWarning()
        fun showErrorSnackbar()
        fun sendScreen(applicationId: NotificationScreenId, name: String?)
        fun sendEventForNotificationDetail(summary: String?, date: Date)
        fun sendEventForNotificationOpen(summary: String?, date: Date)
    }
}
