/*
 * Tests notification history at three levels: YLNotificationUseCase over YLNotificationRepository,
 * the repository alone with a Retrofit service that cannot reach a server, and
 * YLNotificationViewModel. Local entries are written straight into the notifications table of
 * YLNotificationLog, and syncNotificationData then merges them with the server's list. The server
 * sits in the companion, shared by every test and closed once. The use case, local data source and
 * view model are instance fields, so JUnit builds them fresh for each test method.
 */
package li.yapp.sdk.features.notification

import android.app.Application
import android.content.ContentValues
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.features.notification.data.YLNotificationLocalDataSource
import li.yapp.sdk.features.notification.data.YLNotificationRemoteDataSource
import li.yapp.sdk.features.notification.data.YLNotificationRepository
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.features.notification.domain.entity.NotificationItem
import li.yapp.sdk.features.notification.domain.entity.NotificationScreenId
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationViewModel
import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.jobs.MainScreen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Notification history: the server's pushes merged with the local log, and the open event once per id. */
@RunWith(RobolectricTestRunner::class)
class YLNotificationRepositoryTest {
    companion object {
        private val server = StandInServerProcess()

        @JvmStatic
        @AfterClass
        fun stop() = server.close()
    }

    private val application = RuntimeEnvironment.getApplication()
    /**
     * Dispatchers.IO is handed to the local data source; the same instance is read back in the
     * first test to check what sync left stored.
     */
    private val local = YLNotificationLocalDataSource(application, YLDefaultManager.getInstance(application), Dispatchers.IO)
    private val useCase = YLNotificationUseCase(
        YLNotificationRepository(YLNotificationRemoteDataSource(server.service), local, application)
    )

    /**
     * Writes one row directly into the notifications table: entry holds the Gson JSON of an Entry
     * whose category carries the given type, entry_id repeats the id, and updated_at is a fixed
     * timestamp. use closes the database after the insert.
     */
    private fun log(id: String, type: String) = YLNotificationLog(application).writableDatabase.use { db ->
        val entry = YLNotificationJSON.Entry().apply {
            this.id = id
            summary = "local $id"
            category.add(YLCategory("/ns/notification?type", type))
        }
        db.insert("notifications", null, ContentValues().apply {
            put("entry", YLGsonUtil.gson().toJson(entry))
            put("entry_id", id)
            put("updated_at", "2026-12-08T10:00:00+09:00")
        })
    }

    @Test
    fun syncMergesServerPushesWithTheLocalLogAndDropsWhatTheServerNoLongerHas() = runBlocking {
        // Ids 3 and 9 exist only locally as geofence entries; after sync, 3 must be kept and 9
        // dropped.
        log("urn:li.yapp.sdk:notification:3", "geofence")
        log("urn:li.yapp.sdk:notification:9", "geofence")

        val data = useCase.syncNotificationData().getOrThrow()

        assertEquals(NotificationScreenId("notification"), data.screenId)
        // The local 3 comes ahead of the server's 2 and 1 in the merged history.
        assertEquals(
            listOf("urn:li.yapp.sdk:notification:3", "urn:li.yapp.sdk:notification:2", "urn:li.yapp.sdk:notification:1"),
            data.notificationHistory.map { it.id }
        )
        assertEquals(NotificationItem.Type.Geofence, data.notificationHistory[0].type)
        // The sync result also carries one geo-push setting, whose body is checked here.
        assertEquals("Drop in to collect a stamp.", data.geoPushSettings.single().body)
        // After sync the local store holds only id 3, so 9 was removed from it, not just hidden.
        assertEquals(listOf("urn:li.yapp.sdk:notification:3"), local.getLocalNotificationHistory().map { it.id })
    }

    @Test
    fun aPushThatCannotBeSyncedIsStillAddedToTheHistoryOnce() = runBlocking {
        // A service built against a loopback address the test expects to be unreachable, so the
        // push cannot be synced with the server.
        val offline = retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(YLGsonUtil.gson()))
            .build().create(li.yapp.sdk.model.api.YLService::class.java)
        // The fourth argument is the runBlocking scope, so runBlocking also waits for coroutines
        // the repository launches in it before the test ends.
        val repository = YLNotificationRepository(YLNotificationRemoteDataSource(offline), local, application, this)
        val push = YLNotificationJSON.Entry().apply {
            id = "urn:li.yapp.sdk:notification:7"
            summary = "Flash sale"
            updated = Date()
        }
        repository.notifyPushEvent(push)
        // The same push twice; the history must still hold it once.
        repository.notifyPushEvent(push)
        val history = repository.observeNotificationHistory()
        val until = System.currentTimeMillis() + 5000
        // Polls the flow's first value every 20 ms for up to 5000 ms until something appears, then
        // waits 300 ms more so a late duplicate would show before the assertion.
        while (history.first().isEmpty() && System.currentTimeMillis() < until) delay(20)
        delay(300)
        assertEquals(listOf("Flash sale"), history.first().map { it.body })
    }

    /**
     * Built with every test instance like the fields above; Dispatchers.Main runs on the main
     * looper, which the last test idles by hand.
     */
    private val viewModel = YLNotificationViewModel(
        useCase, GetApplicationDesignSettingsUseCase(ApplicationDesignSettingsRepository()),
        application, Dispatchers.Main, Dispatchers.Default
    )

    @Test
    fun theListShowsTheSyncedNotificationsAndNamesTheScreenAfterItsTab() {
        val screens = mutableListOf<Pair<NotificationScreenId, String?>>()
        // The screen name reported through sendScreen is taken from the tab at this url.
        viewModel.tabUrl = server.base + "/api/tab/notification/1"
        viewModel.callback = object : YLNotificationViewModel.Callback {
            override fun redirect(link: YLLink) {}
            override fun showNetworkWarning() {}
            override fun showErrorSnackbar() {}
            override fun sendScreen(applicationId: NotificationScreenId, name: String?) {
                screens.add(applicationId to name)
            }
            override fun sendEventForNotificationDetail(summary: String?, date: Date) {}
            override fun sendEventForNotificationOpen(summary: String?, date: Date) {}
        }
        // cells is observed so that, as LiveData, it stays active and keeps its value updated
        // while the test reads it.
        viewModel.cells.observeForever {}
        viewModel.reloadData()
        // The screen report and the two cells arrive separately, so the wait needs both.
        MainScreen.waitUntil(5) { screens.isNotEmpty() && viewModel.cells.value?.size == 2 }

        // The name comes from the tab, while the id matches the one the sync test saw.
        assertEquals(listOf(NotificationScreenId("notification") to "Notifications"), screens)
        val cell = viewModel.cells.value!![0]
        assertEquals("A new coupon is waiting for you.", cell.body)
        assertEquals(android.view.View.VISIBLE, cell.imageVisibility)
        // Each cell calls back into the view model itself.
        assertEquals(viewModel, cell.callback)
    }

    @Test
    fun theOpenEventIsSentOncePerNotification() {
        val opened = mutableListOf<String?>()
        viewModel.callback = object : YLNotificationViewModel.Callback {
            override fun redirect(link: YLLink) {}
            override fun showNetworkWarning() {}
            override fun showErrorSnackbar() {}
            override fun sendScreen(applicationId: NotificationScreenId, name: String?) {}
            override fun sendEventForNotificationDetail(summary: String?, date: Date) {}
            override fun sendEventForNotificationOpen(summary: String?, date: Date) {
                opened.add(summary)
            }
        }
        // Two calls with the same id. After each, the test waits for the first event, sleeps 200
        // ms and idles the main looper, so an event from the repeat would have time to arrive.
        repeat(2) {
            viewModel.sendEventForNotificationOpen("urn:li.yapp.sdk:notification:1", "Welcome", Date())
            MainScreen.waitUntil(5) { opened.isNotEmpty() }
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // One entry only: the second call for the same id sends nothing.
        assertEquals(listOf<String?>("Welcome"), opened)
    }
}
