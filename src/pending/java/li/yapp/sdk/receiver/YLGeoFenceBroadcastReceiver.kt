/*
 * Handles geofence broadcasts by parsing a GeofencingEvent from the intent and reading a JSON list
 * of YLNotifyNotificationJSON.Entry from the "entries" extra. On an enter or exit transition, it
 * walks the event's geofences and asks the notifier from ApplicationEntryPoint to show the first
 * entry whose id matches each geofence's request id.
 */
package li.yapp.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.common.reflect.TypeToken

import dagger.hilt.android.EntryPointAccessors

import java.lang.reflect.Type

import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.util.YLGsonUtil

/**
 * ジオフェンスの監視情報を受信するレシーバー
 */
class YLGeoFenceBroadcastReceiver : BroadcastReceiver() {

    companion object

    override fun onReceive(context: Context, intent: Intent?) {
        "[onReceive] context=$context, intent=$intent"
        val geofenceEvent = GeofencingEvent.fromIntent(intent)
        // -1 以外はエラーコード
        if (geofenceEvent.a != -1) {
            val errorCode = geofenceEvent.a
            val errorMessage = "[onReceive] Location Services error: $errorCode"
            return
        } else {
            geofenceEvent.c ?: return
        }
        val bundle = intent?.extras
        bundle ?: return
        val entriesStr = bundle.getString("entries") ?: return
        // The anonymous TypeToken subclass keeps the List element type available at runtime for
        // the parse call below.
        val type: Type = object : TypeToken<List<YLNotifyNotificationJSON.Entry>>() {

        }.type
        val entries  = YLGsonUtil.gson().c(entriesStr, type) as List<YLNotifyNotificationJSON.Entry>
        val transition = geofenceEvent.b
        if ((transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_EXIT)) {
            geofenceEvent.c!!.forEach { geofence ->
                val requestId = geofence.requestId
                // エントリーポイントから取得
                val notifier = EntryPointAccessors.fromApplication(
                        context.applicationContext,
                        ApplicationEntryPoint::class.java
                ).notifier()
                // Entries with an empty id are skipped, and the break allows at most one
                // notification per geofence; with two entries both having id "a" and a geofence
                // "a", only the first is notified.
                for (it in entries) {
                    if (it.id.isNotEmpty()) {
                        if (it.id == requestId) {
                            notifier.notifyGeoMessage(it)
                            break
                        }
                    }
                }
            }
        }
    }
}
