/*
 * Receives geofence transition broadcasts and posts a notification for each triggered fence that
 * has a matching entry. The entries arrive as a JSON list in the intent's entries extra and are
 * decoded with Gson. Each entry is matched by its id against the fence's request id. Each
 * notification is sent from the injected application scope on the IO dispatcher, so it runs apart
 * from the receiver call.
 */
package li.yapp.sdk.core.receiver

import android.content.Context
import android.content.Intent

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.di.ApplicationCoroutineScope
import li.yapp.sdk.features.notification.YLNotifier
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON

/**
 * 位置情報（ジオフェンス）を扱うためのBroadcastReceiver
 * 指定の地理的領域(ジオフェンス)内に入ったり、外に出たりした際にプッシュ通知を表示する
 */
@AndroidEntryPoint
internal class YLGeoFenceBroadcastReceiver : Hilt_YLGeoFenceBroadcastReceiver() {

    @Inject
    lateinit var notifier: YLNotifier

    @ApplicationCoroutineScope
    @Inject
    lateinit var applicationCoroutineScope: CoroutineScope

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base call runs first so the injected fields are set before they are used below.
        super.onReceive(context, intent)

        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        if (geofencingEvent != null) {
            // Only -1 is taken as no error; any other code drops the event.
            if (geofencingEvent.errorCode != -1) {
                return
            }
        } else {
            return
        }

        val triggeredGeoFences = geofencingEvent.triggeringGeofences ?: return

        val entriesJson = intent.extras?.getString("entries") ?: return
        val gson = YLGsonUtil.gson()
        val entries = gson.fromJson<List<YLNotificationJSON.Entry>>(
            entriesJson,
            object : TypeToken<List<YLNotificationJSON.Entry>>() {}.type
        )

        // Other transition types, such as dwell, post nothing.
        when (geofencingEvent.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER,
            Geofence.GEOFENCE_TRANSITION_EXIT
            -> {

                triggeredGeoFences.forEach { geoFence ->
                    val requestId = geoFence.requestId
                    val json = entries.find {
                        // Entries with an empty id never match, even when a fence's request id is
                        // empty; the first matching entry wins.
                        it.id.isNotEmpty() && it.id == requestId
                    }

                    json?.let {
                        applicationCoroutineScope.launch(Dispatchers.IO) {
                            notifier.notifyGeoMessage(it)
                        }
                    }
                }
            }
        }
    }
}
