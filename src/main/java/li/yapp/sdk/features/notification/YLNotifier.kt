/*
 * Turns synced notification data into Android status-bar notifications, local broadcasts and rows
 * in a local SQLite log. Entry points such as notifyMessageOnStartup and notifyGCMSilent launch a
 * coroutine that syncs data through the use case, connects or requests geofencing, then picks one
 * entry by identifier or the newest unread push. notifyMessageWithEntry then applies
 * do-not-disturb and frequency rules, shows the entry unless at startup, broadcasts it, reports
 * push or geofence events and logs non-push entries. On Android 8 and later,
 * createNotificationChannel must run before any notification is posted, because showNotification
 * posts only to those channel ids.
 */
package li.yapp.sdk.features.notification

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.Settings
import androidx.core.app.ComponentActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.getSystemService
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.common.collect.Collections2
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.config.YLGeoFenceManager
import li.yapp.sdk.core.extension.ellipsize
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLISO8601Date
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.features.notification.domain.entity.NotificationItem
import li.yapp.sdk.features.notification.domain.entity.findById
import li.yapp.sdk.features.notification.domain.entity.findByNumber
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase
import li.yapp.sdk.helper.YLPermissionHelper

/**
 * Holds no mutable state of its own; every call reads through the use case, stored preferences,
 * the SQLite log or system services obtained from context.
 */
@Instrumented
class YLNotifier constructor(
    private val notificationUseCase: YLNotificationUseCase,
    private val context: Context

) {
    companion object {
        /**
         * Passed as notificationDefaults by every entry point except notifyGCMSilent; in
         * showNotification's channel choice, 7 matches none of the single-flag branches nor 0, so
         * it lands on the default channel.
         */
        const val NOTIFICATION_DEFAULT = 7
        /**
         * Used by notifyGCMSilent; 0 selects the silent channel and sets no defaults on the
         * builder.
         */
        const val NOTIFICATION_CLICK = 0
        const val TAG = "YLNotifier"
        /**
         * Request code handed to YLPermissionHelper.requestPermissions when geofence settings
         * exist but location permission is missing.
         */
        const val REQUEST_CODE_LOCATION_PERMISSION_FOR_NOTIFICATION = 100
    }

    /**
     * hasPermissions is checked against this whole list, so both must be granted before geofences
     * are connected.
     */
    private val locationPermissions = listOf(
        YLPermissionHelper.Permission.ACCESS_FINE_LOCATION,
        YLPermissionHelper.Permission.ACCESS_BACKGROUND_LOCATION
    )

    /**
     * Registers three channels that share IMPORTANCE_DEFAULT and differ only in vibration, lights
     * and sound. Registering an existing id again only updates the channel's name and description,
     * so changing these behaviour settings later needs a new channel id. Returns silently when the
     * NotificationManager service is unavailable.
     */
    fun createNotificationChannel() {
        // Get NotificationManager Service
        val notificationManager: NotificationManager = context.getSystemService()
            ?: return

        // Create NotificationChannel
        val notificationChannels = mutableListOf<NotificationChannel>()
        // default
        notificationChannels.add(
            NotificationChannel(
                context.getString(R.string.notification_channel_default_id),
                context.getString(R.string.notification_channel_default_description),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                enableVibration(true)
                enableLights(true)
                setSound(
                    Settings.System.DEFAULT_NOTIFICATION_URI,
                    Notification.AUDIO_ATTRIBUTES_DEFAULT
                )
            }
        )
        // vibrate
        notificationChannels.add(
            NotificationChannel(
                context.getString(R.string.notification_channel_vibrate_id),
                context.getString(R.string.notification_channel_vibrate_description),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                enableVibration(true)
                enableLights(false)
                // A null sound and null attributes make this channel vibrate without any sound.
                setSound(null, null)
            }
        )
        // silent
        notificationChannels.add(
            NotificationChannel(
                context.getString(R.string.notification_channel_silent_id),
                context.getString(R.string.notification_channel_silent_description),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                enableVibration(false)
                enableLights(false)
                setSound(null, null)
            }
        )

        // Register NotificationChannel
        notificationChannels.forEach { notificationChannel -> notificationManager.createNotificationChannel(notificationChannel) }
    }

    /**
     * Show notification.
     */
    fun showNotification(message: String, notificationIdentifier: String, notificationDefaults: Int, bitmap: Bitmap?) {
        // Get NotificationManager Service

        val notificationManager: NotificationManager =
            context.getSystemService()
                ?: return

        // Create notification.

        val name = context.getString(R.string.app_name)
        // Tapping reopens YLSplashActivity with the identifier in the notificationIdentifier
        // extra; CLEAR_TOP with SINGLE_TOP reuses an existing splash instance on top instead of
        // stacking another one.
        val intent = Intent(
            context,
            YLSplashActivity::class.java
        )
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("notificationIdentifier", notificationIdentifier)
        // Request code 0 is shared by every call, so FLAG_UPDATE_CURRENT rewrites the one
        // PendingIntent's extras with the newest identifier; FLAG_IMMUTABLE satisfies the
        // mutability flag Android 12 requires.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or (PendingIntent.FLAG_IMMUTABLE)
        )

        // Maps the defaults bitmask to a channel id resource, and a branch matches only an exact
        // value. For example, DEFAULT_VIBRATE alone picks the vibrate channel, 0 picks silent, and
        // a combined value such as 7 falls through to the default channel.
        val channelId = when (notificationDefaults) {
            Notification.DEFAULT_VIBRATE -> {
                R.string.notification_channel_vibrate_id
            }
            Notification.DEFAULT_LIGHTS -> {
                //TODO add lights channel
                R.string.notification_channel_default_id
            }
            Notification.DEFAULT_SOUND -> {
                //TODO add sound channel
                R.string.notification_channel_default_id
            }
            Notification.DEFAULT_ALL -> {
                R.string.notification_channel_default_id
            }
            0 -> {
                R.string.notification_channel_silent_id
            }
            else -> {
                R.string.notification_channel_default_id
            }
        }

        // Without an image, the expanded view shows text shortened by ellipsize(110). With an
        // image, it shows the picture, hides the large icon when expanded and puts the full
        // message in the summary.
        val notificationStyle = if (bitmap == null) {
            NotificationCompat.BigTextStyle().bigText(message.ellipsize(110))
        } else {
            NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .bigLargeIcon(null as Bitmap?)
                .setSummaryText(message)
        }

        // The notification is posted under the fixed id 0 below, so each new one replaces the one
        // currently shown.
        val notification =
            NotificationCompat.Builder(context, context.getString(channelId)).apply {
                priority = NotificationCompat.PRIORITY_HIGH
                setContentIntent(pendingIntent)
                setWhen(System.currentTimeMillis())
                setSmallIcon(R.drawable.notification_small)
                setLargeIcon(bitmap)
                setTicker(name)
                setContentTitle(name)
                setContentText(message)
                setStyle(notificationStyle)
                // setDefaults and priority only take effect below Android 8; from then on the
                // chosen channel decides sound, vibration and lights.
                setDefaults(notificationDefaults)
                setAutoCancel(true)
            }.build()

        // Notify notification.
        notificationManager.notify(0, notification)
    }

    /**
     * Runs the sync-then-select flow shared by the startup, debug and silent-push entry points.
     * Nothing is shown when the sync fails or the identifier matches no history item. With no
     * identifier, nothing is shown when there is no Push item or the first one is already read.
     */
    private fun findNotificationEntryAndNotifyMessage(notificationIdentifier: String?, notificationDefaults: Int, onStartup: Boolean, activity: Activity?) {
        // The sync runs in the activity's lifecycleScope. Without a ComponentActivity it runs on
        // the main thread and no location permission is requested.
        val currentActivity = activity as? ComponentActivity
        (currentActivity?.lifecycleScope ?: CoroutineScope(Dispatchers.Main)).launch {
            // A failed sync ends the coroutine without showing, broadcasting or logging anything.
            val notificationData = notificationUseCase.syncNotificationData().getOrElse { return@launch }
            if (YLPermissionHelper.hasPermissions(context, locationPermissions)) {
                // With permission granted, every geo push setting entry is handed to the geofence
                // manager on each sync.
                YLGeoFenceManager.connectGeoFence(context, notificationData.geoPushSettings.map { it.entry })
            } else if (notificationData.geoPushSettings.isNotEmpty()) {
                // When requestPermissions returns true, the flow stops here and nothing is shown
                // in this run. Without an activity, or when it returns false, selection continues
                // without geofences.
                if (currentActivity != null && YLPermissionHelper.requestPermissions(currentActivity, locationPermissions, false, REQUEST_CODE_LOCATION_PERMISSION_FOR_NOTIFICATION)) {
                    // wait for the permission request callback
                    return@launch
                }
            }

            if (!notificationIdentifier.isNullOrEmpty()) {
                // Identifiers with this urn prefix are looked up by id; any other value is looked
                // up by number, and the first match is used.
                if (notificationIdentifier.startsWith("urn:yappli:")) {
                    notificationData.notificationHistory.findById(notificationIdentifier)?.let {
                        notifyMessageWithEntry(it.entry, notificationDefaults, onStartup)
                    }
                } else {
                    notificationData.notificationHistory.findByNumber(notificationIdentifier)
                        .takeUnless { it.isNullOrEmpty() }
                        ?.get(0)?.let {
                            notifyMessageWithEntry(it.entry, notificationDefaults, onStartup)
                        }
                }
            } else {
                // find returns the first Push item in history order, which this code treats as the
                // latest.
                var latestNotificationItem = notificationData.notificationHistory.find { it.type == NotificationItem.Type.Push }
                if (latestNotificationItem != null) {
                    // 既読判定に失敗した場合は既読として扱う
                    latestNotificationItem = if (notificationUseCase.isReadNotification(latestNotificationItem.id).getOrDefault(true)) {
                        null
                    } else {
                        latestNotificationItem
                    }
                }

                latestNotificationItem?.let {
                    notifyMessageWithEntry(it.entry, notificationDefaults, onStartup)
                }
            }
        }
    }

    /**
     * 通知を表示し、push以外の通知を通知済みとして記録する
     */
    suspend fun notifyMessageWithEntry(entry: YLNotificationJSON.Entry, notificationDefaults: Int, onStartup: Boolean) {
        // 通知を非表示にするDND設定であれば終了
        if (!isNotDisturbedAndSetLastNotify(entry)) {
            return
        }

        // 通知テキストをstatus barに表示
        if (entry.summary.isNotEmpty()) {
            // At startup the status-bar notification is skipped, yet the broadcast, the push or
            // geofence reporting and the logging below still run.
            if (!onStartup) {
                showNotification(entry.summary ?: "", entry.id, notificationDefaults, null)
            }
            broadcastNotification(entry)

            // Only the first category whose term is push or geofence decides which event is
            // reported; entries with neither term report nothing.
            when (entry.category.find { it.term == "push" || it.term == "geofence" }?.term) {
                "push" -> {
                    // Copies the listed fields into a fresh Entry before handing it to
                    // notifyPushEvent; any field not listed keeps Entry's default.
                    val notification = YLNotificationJSON.Entry().apply {
                        id = entry.id
                        title = entry.title
                        summary = entry.summary
                        content = entry.content
                        updated = entry.updated
                        cellType = entry.cellType
                        category = entry.category
                        link = entry.link
                    }
                    notificationUseCase.notifyPushEvent(notification)
                }
                "geofence" -> {
                    YLAnalytics.sendEventGeoPushNotify(context, entry.summary)
                }
            }
        }

        // pushを除いて通知済みリストに登録する.pushは特殊処理があるのでisRead管理はしない
        entry.category?.let { categoryList ->
            val pushCategoryList = Collections2.filter(categoryList) {
                it?.term == "push"
            }
            if (pushCategoryList.isEmpty()) {
                saveNotifiedEntry(entry)
            }
        }
    }


    /**
     * Appends an entry to the notifications table at most once per entry_id. When the row count
     * equals 200, rows are first pruned to the 100 with the highest ids, so that insert leaves 101
     * rows. use closes both cursors and the database even when a query throws.
     */
    fun saveNotifiedEntry(entry: YLNotificationJSON.Entry) {
        YLNotificationLog(context).writableDatabase.use { db ->
            // notification table must have only 200 entry.
            db.rawQuery("select count(id) from notifications limit 200", null).use { cursor ->
                cursor.moveToLast()
                if (cursor.getInt(0) == 200) {
                    // if notification count reaches 200, keep only the latest 100
                    db.execSQL("delete from notifications where id not in (select id from notifications order by id DESC LIMIT 100);")
                }
            }
            // if same entry exists. don't insert.
            var count = 0
            // Counts rows already holding this entry_id; a nonzero count skips the insert, so
            // repeated deliveries of one entry are logged once.
            db.query("notifications", arrayOf("count(id)"), "entry_id=?", arrayOf(entry.id), null, null, null).use { cursor ->
                cursor.moveToLast()
                count = cursor.getInt(0)
            }
            if (count == 0) {
                db.insert("notifications", null, ContentValues().apply {
                    // The whole entry is stored as Gson JSON, alongside its id and the current
                    // time as ISO 8601 text.
                    put("entry", YLGsonUtil.gson().toJson(entry))
                    put("entry_id", entry.id)
                    put("updated_at", YLISO8601Date.currentString())
                })
            }
        }
    }

    /**
     * 通知を表示してよいかどうかを判定する
     *   DND設定に関する判定をここで行う
     *
     * @param entry Yapp notification json entry
     * @return boolean 表示してよければtrue、非表示条件に当てはまればfalse
     */
    private suspend fun isNotDisturbedAndSetLastNotify(entry: YLNotificationJSON.Entry): Boolean {
        // Stays -1 unless a relative frequency category is found;
        // checkNotDisturbedAndSetLastNotify ignores any value not above 0.
        var frequency = -1 // この通知を表示する時間間隔
        var type = "" //空白の場合、geomessageなどtypeが指定されていない場合に別のこの値で処理を止めるのを防ぐ
        val dndTimeList = mutableListOf<YLISO8601Date>()
        // Categories are read only when the entry has both categories and an id; otherwise the
        // defaults go straight to the check, which then allows display. A later category of the
        // same scheme overwrites an earlier type or frequency, while every valid do-not-disturb
        // term is kept.
        if (entry.category.isNotEmpty() && entry.id.isNotEmpty()) {
            for (category in entry.category) {
                if (category.term.isNotEmpty() && category.scheme.isNotEmpty()) {
                    if (category.term.isNotEmpty()) {
                        when {
                            // Schemes are matched by substring, so any scheme containing one of
                            // these paths is recognised, whatever precedes it.
                            category.scheme.contains("/ns/notification?type") -> {
                                type = category.term
                            }
                            category.scheme.contains("/ns/notification?frequency") -> {
                                val f = YLISO8601Date.parse(category.term)
                                if (f.isRelative) {
                                    frequency = f.relativeSeconds
                                }
                            }
                            category.scheme.contains("/ns/notification?do-not-disturb") -> {
                                // Only a term with exactly two parts around a slash is parsed as a
                                // do-not-disturb window; other terms are ignored.
                                if (category.term.split("/").toTypedArray().size == 2) {
                                    val dndTime = YLISO8601Date.parse(category.term)
                                    dndTimeList.add(dndTime)
                                } else {
                                    // 時間が不正
                                }
                            }
                            else -> { }
                        }
                    } else {
                        // category terms is empty
                    }
                } else {
                    // not enough categoty property
                }
            }
        }

        return checkNotDisturbedAndSetLastNotify(type, entry.id, frequency, dndTimeList)
    }

    /**
     * Returns false if now falls inside any term-type do-not-disturb window, or if a typed
     * notification was last shown less than frequency seconds ago. Otherwise, when a type is
     * known, it records the notification through setReadNotification, then returns true. For
     * example, frequency 3600 with the last time ten minutes ago gives last plus 3,600,000 ms,
     * still after now, so the entry is hidden.
     */
    private suspend fun checkNotDisturbedAndSetLastNotify(type: String, notificationId: String?, frequency: Int, dndTimeList: List<YLISO8601Date>): Boolean {
        val currentDate = Date()
        for (dndTime in dndTimeList) {
            // Parsed windows that are not terms are skipped, so they never block display.
            if (dndTime.isTerm) {
                if (dndTime.inRange(currentDate)) {
                    // 通知を非表示にするように早期リターン
                    return false
                }
            }
        }

        // ジオメッセージでは後の時間の処理がないので終了
        if (type.isNotEmpty() && notificationId != null) {
            val current = System.currentTimeMillis()
            val prevNotificationTime = YLDefaultManager.getInstance(context).getLastNotificationTime(type, notificationId)
            // Multiplying by 1000L does the arithmetic in Long, so large frequencies in seconds do
            // not overflow Int.
            if ((frequency > 0) && ((prevNotificationTime + frequency * 1000L) > current)) {
                // 通知を非表示にするように早期リターン
                return false
            } else {
                // ジオメッセージ以外は時間を保存
                notificationUseCase.setReadNotification(notificationId, type)
            }
        }
        return true
    }

    /**
     * Passes onStartup true, so a matched entry is broadcast and logged but not posted to the
     * status bar; the activity provides the coroutine scope and the permission request.
     */
    fun notifyMessageOnStartup(notificationIdentifier: String?, activity: Activity?) {
        findNotificationEntryAndNotifyMessage(notificationIdentifier, NOTIFICATION_DEFAULT, true, activity)
    }

    /**
     * Runs the full flow without an activity, so no location permission is requested and the
     * coroutine runs on the main dispatcher.
     */
    fun notifyMessageOnDebug(notificationIdentifier: String?, requestCacheObservable: RequestCacheObservable) {
        findNotificationEntryAndNotifyMessage(notificationIdentifier, NOTIFICATION_DEFAULT, false, null)
    }

    /**
     * With no identifier, this falls back to the newest unread Push item and posts it on the
     * silent channel through NOTIFICATION_CLICK.
     */
    fun notifyGCMSilent(requestCacheObservable: RequestCacheObservable) {
        findNotificationEntryAndNotifyMessage(null, NOTIFICATION_CLICK, false, null)
    }

    /**
     * Geoメッセージを通知します
     * @param entry jsonオブジェクト
     */
    suspend fun notifyGeoMessage(entry: YLNotificationJSON.Entry) {
        // Geo messages skip the sync and selection steps and go straight to the rule checks and
        // display.
        notifyMessageWithEntry(entry, NOTIFICATION_DEFAULT, false)
    }

    /**
     * Posts a push payload directly, skipping the do-not-disturb rules and the log; nothing
     * happens unless both message and idNumber are non-empty.
     */
    fun notifyGCMMessage(idNumber: String?, message: String?, image: Bitmap? = null) {
        message ?: return
        if (message.isNotEmpty() && idNumber?.isNotEmpty() == true) {
            showNotification(message, idNumber, NOTIFICATION_DEFAULT, image)
            sendNotificationBroadcast(idNumber)
        }
        return
    }

    /**
     * Sends the full entry as Gson JSON under the Entry extra; receivers of
     * INTENT_FILTER_NOTIFICATION can also get sendNotificationBroadcast's id-only form.
     */
    fun broadcastNotification(entry: YLNotificationJSON.Entry) {
        val notificationIntent = Intent("INTENT_FILTER_NOTIFICATION")
        val gson = YLGsonUtil.gson()
        notificationIntent.putExtra("Entry", (gson.toJson(entry)))
        LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent)
    }

    /**
     * Carries only entry_id, as used for direct pushes where no Entry object exists.
     */
    private fun sendNotificationBroadcast(entryId: String) {
        val intent = Intent("INTENT_FILTER_NOTIFICATION").apply {
            putExtra("entry_id", entryId)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
