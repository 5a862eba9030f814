/*
 * Shows the app's push, geofence and debug notifications. An entry either arrives as a ready
 * message or is looked up in a notification feed fetched from "api/notification". A looked-up
 * entry must pass do-not-disturb windows and a per-type frequency limit before it is shown.
 * buildNotifyMessage picks one of three channels from the alert-defaults flags, so on Android 8+
 * createNotificationChannel must have run first for those channel IDs to exist. A shown entry is
 * broadcast locally, reported as a push or geofence event, and logged in a capped SQLite table
 * when it has no "push" category.
 */
package li.yapp.sdk.model

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.common.collect.Collections2

import io.reactivex.disposables.Disposable

import java.util.Date

import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.config.YLGeoFenceManager
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.extension.ellipsize
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON.Entry
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLISO8601Date

/**
 * Holds no mutable state of its own. The last-notification times that drive the frequency limit
 * are read and written through YLDefaultManager, so they persist across instances.
 * notificationUseCase is only used to report entries whose category term is "push".
 */
class YLNotifier(private val notificationUseCase: YLNotificationUseCase, private val context: Context) {
    /**
     * NOTIFICATION_CLICK is also the ID passed to manager.notify, so each new notification
     * replaces the one shown before instead of stacking.
     */
    companion object {
        internal const val TAG = "YLNotifier"
        // 通知をクリックした際のrequestCode
        const val NOTIFICATION_CLICK = 0x0
        // 位置情報パーミッションリクエスト用のrequestCode
        const val REQUEST_CODE_LOCATION_PERMISSION_FOR_NOTIFICATION = 100
        // 通知で使用するデフォルトのBehavior (デフォルトの機能 * すべて)
        const val NOTIFICATION_DEFAULT = Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND
        // 通知メッセージの本文の最大文字数
        private const val NOTIFICATION_BODY_MAX_LENGTH = 110
    }

    /**
     * Push通知を作成して表示する
     *
     * @param message        Notifyメッセージ
     * @param notificationIdentifier   通知の識別子
     * @param defaults       アラート時の動作に関するシステムのフラグ
     * @param image          Push通知に添付する画像
     */
    private fun buildNotifyMessage(
        message: String,
        notificationIdentifier: String,
        defaults: Int,
        image: Bitmap? = null
    ) {
        // When the NotificationManager service is unavailable, the method returns and nothing is
        // shown or reported.
        val manager =
            ContextCompat.getSystemService(context, NotificationManager::class.java)
                ?: return
        val title = context.getString(R.string.app_name)
        // Tapping opens the splash activity with the identifier as an extra; CLEAR_TOP with
        // SINGLE_TOP reuses an existing instance on top of the stack rather than creating another.
        val intent = Intent(context, YLSplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            putExtra("notificationIdentifier", notificationIdentifier)
        }
        // The request code is always 0 and the intent target never changes, so FLAG_UPDATE_CURRENT
        // overwrites the extras of the earlier PendingIntent; the tap therefore carries the latest
        // identifier. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // チャンネルIDを設定
        val channelId = when (defaults) {
            // Only 0 selects the silent channel and only exactly DEFAULT_VIBRATE selects the
            // vibrate channel; any combined value, such as NOTIFICATION_DEFAULT (lights, vibrate
            // and sound together), falls to the default channel.
            0 -> {
                context.getString(R.string.notification_channel_silent_id)
            }
            Notification.DEFAULT_VIBRATE -> {
                context.getString(R.string.notification_channel_vibrate_id)
            }
            else -> {
                context.getString(R.string.notification_channel_default_id)
            }
        }
        // ExpandableNotificationを設定
        val style = image?.let {
            // With an image, the expanded view shows it as a big picture and clears the large icon
            // so the image is not drawn twice; the full message becomes the summary text.
            NotificationCompat.BigPictureStyle().apply {
                bigPicture(it)
                bigLargeIcon(null as Bitmap?)
                setSummaryText(message)
            }
        } ?: run {
            // Without an image, only the expanded text is cut to 110 characters; the collapsed
            // content text set below keeps the full message.
            NotificationCompat.BigTextStyle().apply {
                bigText(message.ellipsize(NOTIFICATION_BODY_MAX_LENGTH))
            }
        }
        // On Android 8 and later the channel decides sound, vibration and lights, and setDefaults
        // only takes effect on older versions.
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setContentIntent(pendingIntent)
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.drawable.notification_small)
        // A null image simply leaves no large icon.
        builder.setLargeIcon(image)
        builder.setTicker(title)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setStyle(style)
        builder.setDefaults(defaults)
        // The notification is dismissed when the user taps it.
        builder.setAutoCancel(true)
        manager.notify(NOTIFICATION_CLICK, builder.build())
    }

    private fun findNotificationEntryAndNotifyMessage(
        notificationIdentifierOrNumber: String?,
        defaults: Int,
        requestCacheObservable: RequestCacheObservable,
        onStartup: Boolean,
        activity: Activity?
    ): Disposable {
        // Runs only after the feed request succeeds. When an activity is given and the feed
        // contains geofences, location permissions are requested with code 100, the value of
        // REQUEST_CODE_LOCATION_PERMISSION_FOR_NOTIFICATION. If requestPermissions returns true,
        // this pass stops before geofences are reset or any entry is shown.
        val onSuccess = onSuccess@{ notificationJSON: YLNotifyNotificationJSON ->
            if (activity != null && YLGeoFenceManager.hasGeoFence(notificationJSON)) {
                if (YLPermissionHelper.requestPermissions(
                        activity,
                        permissions,
                        false, 100
                    )
                ) {
                    return@onSuccess
                }
            }
            // Geofences are refreshed on every successful fetch, even when no identifier was
            // given.
            resetNotifications(notificationJSON, onStartup)
            // A null or empty identifier ends here. An identifier starting with "urn:yappli:" is
            // looked up as an entry id; any other string, such as "12", is looked up as a number,
            // and only the first match is shown.
            if (!notificationIdentifierOrNumber.isNullOrEmpty()) {
                if (notificationIdentifierOrNumber.startsWith("urn:yappli:")) {
                    val entry = notificationJSON.findById(notificationIdentifierOrNumber)
                    if (entry != null) {
                        notifyMessageWithEntry(entry, defaults, onStartup)
                    }
                } else {
                    val entries = notificationJSON.findByNumber(notificationIdentifierOrNumber)
                    if (entries.isNotEmpty()) {
                        notifyMessageWithEntry(entries[0], defaults, onStartup)
                    }
                }
            }
        }
        return retrieveNotificationJSON(requestCacheObservable, onSuccess)
    }

    /**
     * Only runs the category scan when both the category list and the id are non-empty. Each
     * category needs a non-empty term and scheme. An entry with no categories keeps type "",
     * frequency -1 and an empty window list, so the overload below returns true without recording
     * a time.
     */
    private fun isNotDisturbedAndSetLastNotify(entry: Entry, checkOnlyDisturb: Boolean): Boolean {

        var notificationType = ""
        var notificationFrequency = -1
        val notificationDisturbedDate = mutableListOf<YLISO8601Date>()

        if (entry.category?.isNotEmpty() == true && entry.id?.isNotEmpty() == true) {
            entry.category?.forEach { category ->
                if (category.term?.isNotEmpty() == true && category.scheme?.isNotEmpty() == true) {
                    if (category.term?.isNotEmpty() == true) {
                        val term = category.term.orEmpty()
                        val scheme = category.scheme.orEmpty()
                        when {
                            // Schemes are matched by substring. If several categories carry a type
                            // or frequency, the last one wins, while do-not-disturb windows
                            // accumulate.
                            scheme.contains("/ns/notification?type") -> {
                                notificationType = term
                            }
                            scheme.contains("/ns/notification?frequency") -> {
                                // Only a relative duration sets the limit, in seconds; an absolute
                                // date leaves -1, which disables rate limiting.
                                val frequencyMilliDate = YLISO8601Date.parse(term)
                                if (frequencyMilliDate.isRelative) {
                                    notificationFrequency = frequencyMilliDate.relativeSeconds
                                }
                            }
                            scheme.contains("/ns/notification?do-not-disturb") -> {
                                // The term must split on "/" into exactly two parts, as in
                                // "from/to"; the whole term, not each part, is then parsed as one
                                // date. Terms with no slash or several slashes are ignored.
                                val fromToSplit = term
                                    .split("/")
                                    .toTypedArray()
                                if (fromToSplit.size == 2) {
                                    notificationDisturbedDate.add(YLISO8601Date.parse(term))
                                }
                            }
                        }
                    }
                }
            }
        }
        return isNotDisturbedAndSetLastNotify(
            notificationType,
            entry.id,
            notificationFrequency,
            notificationDisturbedDate,
            checkOnlyDisturb
        )
    }

    /**
     * Direct push path: no do-not-disturb or frequency check, always the default channel flags,
     * and the broadcast carries only the id string, not the entry JSON.
     */
    private fun notifyMessage(idNumber: String, message: String, image: Bitmap?) {
        buildNotifyMessage(message, idNumber, NOTIFICATION_DEFAULT, image)
        // Broadcastで通知を送信する
        broadcastNotification(idNumber)
    }

    /**
     * Geofences are registered only when both location permissions are already granted; otherwise
     * nothing happens here.
     */
    internal fun resetNotifications(json: YLNotifyNotificationJSON, showToast: Boolean) {
        if (YLPermissionHelper.hasPermissions(context, permissions)) {
            YLGeoFenceManager.connectGeoFence(context, json.feed.entry)
        }
    }

    private fun sendNotificationEvent(entry: Entry) {
        context ?: return

        // Entries without categories send no event. The returns inside forEach leave the whole
        // method, so the first category whose term is "push" or "geofence" decides the single
        // event sent; other terms are skipped.
        val categories = entry.category ?: return

        // カテゴリにpushが含まれている場合はsendPushEvent
        categories.forEach { category ->
            when(category.term) {
                "push" -> {
                    notificationUseCase.notifyPushEvent(entry)
                    return
                }

                "geofence" -> {
                    YLAnalytics.sendEventGeoPushNotify(context, entry.summary)
                    return
                }
            }
        }
    }

    /**
     * Both fine and background location are needed, both for the grant check and for the request.
     */
    private val permissions: List<YLPermissionHelper.Permission> = listOf(
        YLPermissionHelper.Permission.ACCESS_FINE_LOCATION,
        YLPermissionHelper.Permission.ACCESS_BACKGROUND_LOCATION
    )

    /**
     * Uses the same action as the private overload but puts the serialized entry under "Entry"
     * instead of "entry_id", so receivers must handle both extras.
     */
    fun broadcastNotification(entry: Entry) {
        val broadCast = Intent("INTENT_FILTER_NOTIFICATION")
        broadCast.putExtra("Entry", YLGsonUtil.gson().toJson(entry))
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadCast)
    }

    /**
     * 通知をCreateするとき通知用チャンネルを作成する。
     */
    fun createNotificationChannel() {
        // Notification channels only exist from Android 8, so older versions create nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Android 8 未満では不要
            return
        }
        val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)
            ?: return
        // 通常通知
        val channelDefaultId = context.getString(R.string.notification_channel_default_id)
        val channelDefaultName = context.getString(R.string.notification_channel_default_description)
        val channelDefaultImportance = NotificationManager.IMPORTANCE_DEFAULT
        // All three channels share default importance and differ only in vibration, lights and
        // sound. Once a channel ID exists on a device, creating it again does not change those
        // behaviours, so new settings need a new ID.
        val channelDefault = NotificationChannel(
            channelDefaultId,
            channelDefaultName,
            channelDefaultImportance
        ).apply {
            enableVibration(true)
            enableLights(true)
            // The default channel plays the system's default notification sound.
            setSound(
                Settings.System.DEFAULT_NOTIFICATION_URI,
                Notification.AUDIO_ATTRIBUTES_DEFAULT
            )
        }
        // バイブモード
        val channelVibrateId = context.getString(R.string.notification_channel_vibrate_id)
        val channelVibrateName = context.getString(R.string.notification_channel_vibrate_description)
        val channelVibrateImportance = NotificationManager.IMPORTANCE_DEFAULT
        val channelVibrate = NotificationChannel(
            channelVibrateId,
            channelVibrateName,
            channelVibrateImportance
        ).apply {
            enableVibration(true)
            enableLights(false)
            // A null sound URI makes this channel silent while still vibrating.
            setSound(null, null)
        }
        // サイレントモード
        val channelSilentId = context.getString(R.string.notification_channel_silent_id)
        val channelSilentName = context.getString(R.string.notification_channel_silent_description)
        val channelSilentImportance = NotificationManager.IMPORTANCE_DEFAULT
        val channelSilent = NotificationChannel(
            channelSilentId,
            channelSilentName ,
            channelSilentImportance
        ).apply {
            enableVibration(false)
            enableLights(false)
            setSound(null, null)
        }

        // These IDs must match the ones chosen in buildNotifyMessage, or notifications would post
        // to a channel that was never created.
        notificationManager.createNotificationChannel(channelDefault)
        notificationManager.createNotificationChannel(channelVibrate)
        notificationManager.createNotificationChannel(channelSilent)
    }

    fun notifyGCMMessage(idNumber: String?, message: String?, image: Bitmap? = null) {
        // Nothing is shown when either the message or the id is null or empty.
        if (message.isNullOrEmpty() || idNumber.isNullOrEmpty()) return

        notifyMessage(idNumber, message, image)
    }

    fun notifyGCMSilent(requestCacheObservable: RequestCacheObservable) {
        // With a null identifier, defaults 0 and no activity, this only refreshes geofences from
        // the feed and never shows a notification.
        findNotificationEntryAndNotifyMessage(null, 0, requestCacheObservable, false, null)
    }

    fun notifyGeoMessage(entry: Entry) {
        // onStartup is false, so a geofence entry that passes the checks is shown as a system
        // notification.
        notifyMessageWithEntry(entry, NOTIFICATION_DEFAULT, false)
    }

    fun notifyMessageOnDebug(
        notificationIdentifier: String?,
        requestCacheObservable: RequestCacheObservable
    ) {
        // Looks the identifier up in the feed and shows the match with the default flags, without
        // requesting permissions.
        findNotificationEntryAndNotifyMessage(
            notificationIdentifier,
            NOTIFICATION_DEFAULT,
            requestCacheObservable,
            false,
            null
        )
    }

    fun notifyMessageOnStartup(
        notificationIdentifier: String?,
        requestCacheObservable: RequestCacheObservable,
        activity: Activity?
    ) {
        // With onStartup true, a matching entry is broadcast and reported but no system
        // notification is posted; the activity lets location permission be requested.
        findNotificationEntryAndNotifyMessage(
            notificationIdentifier,
            NOTIFICATION_DEFAULT,
            requestCacheObservable,
            true,
            activity
        )
    }

    /**
     * The check runs with checkOnlyDisturb false, so passing it records the current time for the
     * frequency limit, even when the summary is empty and nothing is shown.
     */
    fun notifyMessageWithEntry(entry: Entry, defaults: Int, onStartup: Boolean) {
        if (isNotDisturbedAndSetLastNotify(entry, false)) {
            val message = entry.summary
            if (!message.isNullOrEmpty()) {
                if (!onStartup) {
                    buildNotifyMessage(
                        message,
                        entry.id, defaults
                    )
                }
                broadcastNotification(entry)
                sendNotificationEvent(entry)
            }
            // Logging depends only on the categories, not on the summary: a non-null category list
            // with no "push" term, where null elements count as not push, is saved.
            if (entry.category != null && Collections2.filter(
                    entry.category
                ) { category -> category?.let { "push" == it.term } ?: false }.isEmpty()
            ) {
                saveNotifiedEntry(entry)
            }
        }
    }

    fun retrieveNotificationJSON(
        requestCacheObservable: RequestCacheObservable,
        callback: (notificationJSON: YLNotifyNotificationJSON) -> Unit
    ): Disposable {
        // The relative path is resolved to an absolute URL. Fetch errors are ignored, so on
        // failure the callback never runs and callers get no signal beyond the Disposable.
        val pushUrl = YLAPIUtil.getAbsoluteUrl(context, "api/notification")
        val requestBuilder = RequestObservable(
            pushUrl,
            YLNotifyNotificationJSON::class.java,
            { json -> callback(json) },
            // 取得エラー時は何もしない
            { _ -> }
        )
        return requestBuilder.request(requestCacheObservable)
    }

    fun saveNotifiedEntry(entry: Entry) {
        // When the count equals 200, every row except the 100 with the highest ids is deleted; for
        // example, 200 rows become 100 before the new insert.
        YLNotificationLog(context).writableDatabase.use { db ->
            db.rawQuery("select count(id) from notifications limit 200", null)
                .use { cursor ->
                    cursor.moveToLast()
                    if (cursor.getInt(0) == 200) {
                        db.execSQL("delete from notifications where id not in (select id from notifications order by id DESC LIMIT 100);")
                    }
                }
            // Inserts only when no row with this entry_id exists, so a repeated entry is neither
            // duplicated nor given a new updated_at.
            db.query(
                "notifications",
                arrayOf("count(id)"),
                "entry_id=?",
                arrayOf(entry.id),
                null,
                null,
                null
            ).use { cursor ->
                cursor.moveToLast()
                if (cursor.getInt(0) == 0) {
                    val values = ContentValues().apply {
                        put("entry", YLGsonUtil.gson().toJson(entry))
                        put("entry_id", entry.id)
                        put("updated_at", YLISO8601Date.currentString())
                    }
                    db.insert("notifications", null, values)
                }
            }
        }
    }

    /**
     * entry_idを含むBroadcastを送信する
     * @param entryId 通知されたEntry ID
     */
    private fun broadcastNotification(entryId: String) {
        // Same action as the public overload, carrying only the id string.
        val broadCast = Intent("INTENT_FILTER_NOTIFICATION")
        broadCast.putExtra("entry_id", entryId)
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadCast)
    }

    fun isNotDisturbedAndSetLastNotify(
        type: String,
        id: String?,
        frequency: Int,
        disturbedDates: List<YLISO8601Date>,
        checkOnlyDisturb: Boolean
    ): Boolean {
        // Returns false at the first window that is a term and contains the current time; the
        // return inside forEach exits the whole method.
        val currentDate = Date()
        disturbedDates
            .filter { it.isTerm && it.inRange(currentDate) }
            .forEach { _ ->
                return false
            }

        // Rate limiting and recording need a non-empty type and a non-null id. For example, with
        // frequency 3600 and a last time 30 minutes ago, 1,800,000 ms later plus 3,600,000 is
        // still ahead of now, so it returns false; 1000L keeps the multiplication in Long.
        if (type.isNotEmpty() && id != null) {
            val time = System.currentTimeMillis()
            val lastTime =
                YLDefaultManager.getInstance(context).getLastNotificationTime(type, id)
            if (frequency > 0 && lastTime + (frequency * 1000L) > time) {
                return false
            }

            // When checkOnlyDisturb is true the method only reports; otherwise passing the check
            // records now as the last notification time.
            if (!checkOnlyDisturb) {
                YLDefaultManager.getInstance(context).setLastNotificationTime(type, id, time)
            }

        }
        return true
    }
}
