/*
 * Wraps the Play services location clients in coroutine calls. checkLocationSettings tests the
 * device settings against defaultRequest and can pass a resolvable failure to a caller handler.
 * getLastLocation checks availability before it reads the cached fix. requestLocationUpdates turns
 * the update callback into a Flow that registers when collected and unregisters when cancelled.
 * The missing-permission lint check is suppressed, so callers need location permission granted
 * before they call the location methods.
 */
package li.yapp.sdk.core.data

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// TODO この辺を返す型をどうするか（使いにくいなら使いやすいものを定義する）
class LocationRepository(
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    private val settingsClient: SettingsClient
) {

    companion object {

        /**
         * Asks for high accuracy, with updates about every 5000 ms and never faster than every
         * 1000 ms.
         */
        val defaultRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 5_000
            fastestInterval = 1_000
        }
    }

    suspend fun checkLocationSettings(resolveHandler: (suspend (exception: ResolvableApiException) -> Boolean)?): Boolean {
        val request = LocationSettingsRequest.Builder().also {
            // The settings check is made against the same request that requestLocationUpdates uses
            // by default.
            defaultRequest?.let { request -> it.addLocationRequest(request) }
        }.build()
        // Both task listeners resume with a Result, so the coroutine continues on either outcome.
        // On failure the answer is the handler's result, but only when a handler is given and the
        // error is a ResolvableApiException. Every other failure gives false.
        return suspendCoroutine<Result<Boolean>> { continuation ->
            settingsClient.checkLocationSettings(request)
                .addOnSuccessListener { continuation.resume(Result.success(true)) }
                .addOnFailureListener { continuation.resume(Result.failure(it)) }
        }.fold(
            onSuccess = { true },
            onFailure = {
                resolveHandler ?.let { handler ->
                    (it as? ResolvableApiException)?.let { exception -> handler(exception) }
                } ?: false
            }
        )
    }

    @SuppressLint("MissingPermission") // TODO アプリ側で権限チェックしましょう...
    suspend fun getLastLocation(): Location? {
        // Returns null if the availability query fails, if it reports no location, or if reading
        // the last location fails. Otherwise it returns the cached location, which itself may be
        // null.
        return suspendCoroutine { configure ->
            fusedLocationProviderClient.locationAvailability.addOnSuccessListener {
                if (it.isLocationAvailable) {
                    fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                        configure.resume(location)
                    }.addOnFailureListener { configure.resume(null) }
                } else {
                    configure.resume(null)
                }
            }.addOnFailureListener { configure.resume(null) }
        }
    }

    // TODO この辺も Permission や設定の確認を行う関数もあらかじめ作っておく（アプリ側で説明が終わった後に利用するイメージ）
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(locationRequest: LocationRequest = defaultRequest): Flow<Location> {
        // Each collector registers its own callback, so two collectors mean two update
        // subscriptions.
        return callbackFlow {
            val callback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    locationResult.lastLocation?.let {
                        // Results with no last location are skipped. This runs on the main looper,
                        // so with a full buffer trySendBlocking blocks the main thread until the
                        // collector takes values.
                        trySendBlocking(it)
                    }
                }
            }
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
            // awaitClose keeps the flow open until the collector cancels, then removes the
            // callback so updates stop. callbackFlow throws IllegalStateException if the block
            // returns without it.
            awaitClose {
                fusedLocationProviderClient.removeLocationUpdates(callback)
            }
        }
    }
}
