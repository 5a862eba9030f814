/*
 * Replaces the device's geofence registrations with ones built from notification entries. Each
 * call to connectGeoFence first asks location services to remove the IDs left from the previous
 * call, both the in-memory list and the persisted list, and then clears the in-memory list. If
 * entries exist and fine location permission is granted, it reads each entry's categories to get a
 * type term and a region term. It builds a circular geofence for each entry of type "geofence" and
 * persists all entry IDs. Finally it registers the geofences with a broadcast PendingIntent aimed
 * at YLGeoFenceBroadcastReceiver, which carries the whole entry list as JSON.
 */
package li.yapp.sdk.config

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import li.yapp.sdk.R
import li.yapp.sdk.core.receiver.YLGeoFenceBroadcastReceiver
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON

object YLGeoFenceManager {
    // 一時保管用
    private val pendingGeofenceIds: MutableList<String> = ArrayList()
    /**
     * The last entry list passed in; the whole list is serialized into the broadcast intent.
     */
    var geofenceEntries: List<YLNotificationJSON.Entry>? = null

    @SuppressLint("MissingPermission")
    fun connectGeoFence(context: Context, entries: List<YLNotificationJSON.Entry>) {
        // Set before the empty and permission check, so it holds the latest list even when nothing
        // gets registered.
        geofenceEntries = entries

        // 前回追加したIDが残っていた場合はその登録を削除
        if (pendingGeofenceIds.isNotEmpty()) {
            LocationServices.getGeofencingClient(context).removeGeofences(pendingGeofenceIds)
        }

        // 永続保管していたIDが残っていた場合はその登録を削除
        val geofenceIds = YLDefaultManager.getInstance(context).geofenceIds
        if (geofenceIds.isNotEmpty()) LocationServices.getGeofencingClient(context).removeGeofences(geofenceIds)

        // ここまでの処理でも削除を想定しているが、重複して登録してエラーになる可能性を考慮して、ここですべての保管IDを削除
        pendingGeofenceIds.clear()

        // The removals above are already requested, so returning here leaves no new geofences
        // registered; this check is what the MissingPermission suppression relies on.
        if (entries.isEmpty() ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) return

        val geofencingRequestBuilder = GeofencingRequest.Builder()
        val arrayList = arrayListOf<Geofence>()

        geofenceEntries?.forEach { geoFenceEntry ->
            var geoType = ""
            var region = ""
            // Schemes are matched by substring, and a later matching category overwrites an
            // earlier term; if none match, geoType stays empty and the entry builds no geofence.
            geoFenceEntry.category.forEach {
                when {
                    it.scheme.contains("/ns/notification?type") -> {
                        geoType = it.term
                    }
                    it.scheme.contains("/ns/geofence?region") -> {
                        region = it.term
                    }
                }
            }

            // IDを一時保管用リストに追加
            pendingGeofenceIds.add(geoFenceEntry.id)

            // 登録するジオフェンスの情報
            if (geoType == "geofence") {
                // Example: region "geo:35.0,139.0;u=100" splits into ["", "35.0,139.0;u=100"],
                // then into ["35.0,139.0", "100"], giving radius 100f and xys ["35.0", "139.0"]; a
                // region missing any part throws here or in the number parsing.
                val regions = region.split("geo:").dropLastWhile { it.isEmpty() }
                val longLat = regions[1].split(";u=").dropLastWhile { it.isEmpty() }
                val xys = longLat[0].split(",").dropLastWhile { it.isEmpty() }
                val radius = longLat[1].toFloat()
                // Read from resources and passed as the notification responsiveness in
                // milliseconds.
                val loiteringDelay = context.resources.getInteger(R.integer.geofence_notification_responsiveness)

                // エントリーIDに「2」を含む時だけEXITが採用される
                val geofenceTransition = if (geoFenceEntry.id.contains("2")) {
                    Geofence.GEOFENCE_TRANSITION_EXIT
                } else {
                    Geofence.GEOFENCE_TRANSITION_ENTER
                }

                // ジオフェンスの構築（最大有効時間はNEVER_EXPIRE）
                val geofence = Geofence.Builder()
                    .setRequestId(geoFenceEntry.id)
                    .setTransitionTypes(geofenceTransition)
                    .setCircularRegion(
                        xys[0].toDouble(),
                        xys[1].toDouble(),
                        radius
                    )
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setNotificationResponsiveness(loiteringDelay)
                    .build()
                arrayList.add(geofence)
            }
        }

        // 永続保管用のリストに一時保管用リストを同期
        YLDefaultManager.getInstance(context).geofenceIds = pendingGeofenceIds

        // Registration happens only when at least one geofence was built, because
        // GeofencingRequest.Builder rejects an empty list.
        if (arrayList.isNotEmpty()) {
            val intent = Intent(context, YLGeoFenceBroadcastReceiver::class.java)
            val gson: Gson = YLGsonUtil.gson()
            intent.putExtra("entries", gson.toJson(geofenceEntries))

            // From Android 12 a PendingIntent must state its mutability, and it must be mutable so
            // location services can add the geofencing event to it.
            val mutabilityFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // replaces its extras with the latest entries JSON.
            val geofencePendingIntent: PendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or
                        mutabilityFlags
            )

            val geofencingRequest = geofencingRequestBuilder
                .addGeofences(arrayList)
                .build()

            // The returned task is not observed, so the method returns before registration
            // completes.
            LocationServices.getGeofencingClient(context)
                .addGeofences(geofencingRequest, geofencePendingIntent)
        }
    }
}
