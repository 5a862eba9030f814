/*
 * Runs a location-based shop check-in inside the given activity. startCheckin shows a search
 * dialog, and the permission callback starts GPS and network location updates. The first fix more
 * accurate than 500 metres is sent to the checkin endpoint, and the reply becomes a result dialog
 * or an error dialog. locationManager, locationListener and timeoutDisposable are shared by
 * fetchLocation, the location listener, the close listener and the 30-second timer. Whichever of
 * these finishes first removes the updates and disposes the timer, so later events do nothing.
 * startCheckin must be called first, because fetchLocation only runs from the search dialog's
 * permission callback.
 */
package li.yapp.sdk.features.checkin.presentation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import dagger.hilt.EntryPoints

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.features.checkin.domain.entity.CheckinShopData
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinDialog
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinErrorDialog
import li.yapp.sdk.features.checkin.presentation.view.YLGPSDialog
import li.yapp.sdk.features.checkin.presentation.view.YLShopListDialog
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.core.rx.request.RequestObservable
import li.yapp.sdk.core.util.YLAPIUtil

import okhttp3.Request
import okhttp3.Response

class YLGPSCheckin(private val activity: FragmentActivity, private val checkinId: String) {

    companion object {
        private const val TAG = "YLGPSCheckin"
    }

    /**
     * Resolved once in init from the Hilt application entry point, together with
     * requestCacheObservable below.
     */
    private val router: Router
    private val requestCacheObservable: RequestCacheObservable

    /**
     * If permission is refused, the search dialog is only closed and no error dialog is shown.
     */
    private val requestPermissionListener =
        YLGPSDialog.OnRequestPermissionListener { isPermissionGranted ->

            Log.d(TAG, "[onRequestPermissionFinished] isPermissionGranted=$isPermissionGranted")

            if (isPermissionGranted) {
                fetchLocation()
            } else {
                dismissGpsDialog()
            }
        }

    /**
     * Runs when the search dialog closes, for example on Cancel. Stopping updates and the timer
     * here keeps a late fix or the timeout from sending a checkin or opening dialogs afterwards.
     * The null-safe check disposes only a timer that exists and is still live.
     */
    private val dialogCloseListener = YLGPSDialog.OnDialogCloseListener {
        locationManager?.removeUpdates(locationListener)
        if (timeoutDisposable?.isDisposed == false) timeoutDisposable?.dispose()
    }

    private val shopEntrySelectedListener =
        YLShopListDialog.OnShopEntrySelectedListener { shopEntry ->
            router.redirect(activity, shopEntry)
        }

    private val checkinCompletionListener =
        YLCheckinDialog.OnCheckinCompletionListener { link ->
            router.redirect(activity, link)
        }

    private var timeoutDisposable: Disposable? = null
    private var locationManager: LocationManager? = null
    /**
     * One listener instance is registered for both providers, so a single removeUpdates call
     * cancels both registrations.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            Log.d(TAG, "[onLocationChanged] location=$location")

            // Accuracy is a radius in metres. A fix of 1200 is ignored and the search keeps
            // waiting, while a fix of 80 is accepted. Updates are removed and the timer is
            // cancelled before sending, so only this first accepted fix is posted.
            if (location.accuracy < 500) {
                locationManager?.removeUpdates(this)
                if (timeoutDisposable?.isDisposed == false) timeoutDisposable?.dispose()
                send(location)
            }
        }
    }

    /**
     * Show and hide are empty, so the request adds no progress UI of its own. Cached requests are
     * routed through the injected requestCacheObservable.
     */
    private val progressDialogInterface = object : YLProgressDialogInterface {
        override fun showProgressDialog() {
        }

        override fun hideProgressDialog() {
        }

        override fun callRequestCache(requestBuilder: Request.Builder): Observable<Response> {
            return requestCacheObservable.create(requestBuilder)
        }
    }

    init {
        router = EntryPoints.get(activity.applicationContext, ApplicationEntryPoint::class.java).router()
        requestCacheObservable = EntryPoints.get(activity.applicationContext, ApplicationEntryPoint::class.java).requestCacheObservable()
    }

    /**
     * Any leftover search dialog under the same tag is removed first, so repeated calls do not
     * stack dialogs.
     */
    fun startCheckin() {
        val fragmentManager = activity.supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag("YLGPSDialogFragment")

        if (fragment != null) {
            fragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
        }

        val gpsDialog =
            YLGPSDialog.newInstance(activity.getString(R.string.checkin_dialog_shop_search))
                .apply {
                    setRequestPermissionListener(requestPermissionListener)
                    setDialogCloseListener(dialogCloseListener)
                }
        gpsDialog.show(fragmentManager, "YLGPSDialogFragment")


    }

    /**
     * The lint warning is suppressed because ACCESS_FINE_LOCATION is checked at the top before any
     * update request.
     */
    @SuppressLint("MissingPermission")
    private fun fetchLocation() {

        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            showGpsErrorDialog()
            dismissGpsDialog()
            return
        }

        // Kept in a field so the listener, the close listener and the timer can remove the updates
        // later.
        locationManager = ContextCompat.getSystemService(activity, LocationManager::class.java)

        if (locationManager == null) {
            showGpsErrorDialog()
            dismissGpsDialog()
            return
        }

        val gps = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        val network =
            locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false

        // With both providers off, the dialog offers Settings, which opens the system location
        // settings, and Cancel, which passes no listener.
        if (!gps && !network) {

            showErrorDialog(
                activity.getString(R.string.checkin_dialog_gps_setting_error),
                activity.getString(R.string.checkin_dialog_settings),
                View.OnClickListener {
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
                        activity.startActivity(this)
                    }
                },
                activity.getString(R.string.checkin_dialog_cancel),
                null
            )

            dismissGpsDialog()
            return
        }

        // Each enabled provider reports at most every 1000 ms and after 100 m of movement, and
        // both feed the same listener.
        if (gps) locationManager?.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            1000L,
            100f,
            locationListener
        )

        if (network) locationManager?.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            1000L,
            100f,
            locationListener
        )

        // If no accepted fix arrives within 30 seconds, both registrations are removed, the search
        // dialog is replaced by an error dialog and no checkin is sent.
        timeoutDisposable = Observable.timer(30, TimeUnit.SECONDS).subscribe({

            locationManager?.removeUpdates(locationListener)
            activity.runOnUiThread {
                // Once the activity is stopped no dialog can be shown or dismissed (commit after
                // onSaveInstanceState throws); the search dialog's Cancel then closes it.
                if (activity.supportFragmentManager.isStateSaved) return@runOnUiThread
                showGpsErrorDialog()
                dismissGpsDialog()
            }
        })
    }

    /**
     * Builds the checkin URL from the API endpoint and the fix, issues the request and turns the
     * reply's errorCode into one dialog. The search dialog is closed on every branch.
     */
    private fun send(location: Location) {
        Log.d(TAG, "[send] location=$location")

        // An empty checkinId ends with the connection error and no request is sent.
        if (checkinId.isEmpty()) {
            showConnectionErrorDialog()
            dismissGpsDialog()
            return
        }

        // The first component of the endpoint is ignored. Scheme, host and port build the URL.
        val (_, scheme, host, port) = YLAPIUtil.endpoint(activity)

        val uri = Uri.Builder()
            .scheme(scheme)
            .encodedAuthority("$host:$port")
            .path("/api/tab/shop/checkin/$checkinId")
            .appendQueryParameter("latitude", location.latitude.toString())
            .appendQueryParameter("longitude", location.longitude.toString())
            .build()

        // A blank scheme from the endpoint ends with the connection error instead of a request.
        if (uri.scheme.isNullOrEmpty() || uri.path.isNullOrEmpty()) {
            showConnectionErrorDialog()
            dismissGpsDialog()
            return
        }

        val request = RequestObservable(
            uri.toString(), YLGPSCheckinJSON::class.java,
            { resultJSON ->
                val fragmentManager = activity.supportFragmentManager
                // A previous result dialog is removed, so only one result dialog is shown at a
                // time.
                val fragment = fragmentManager.findFragmentByTag(YLCheckinDialog.TAG)
                if (fragment != null) {
                    fragmentManager.beginTransaction()
                        .remove(fragment)
                        .commit()
                }

                when {
                    // The branches are checked in order. "200" shows the shop result, and "201"
                    // shows the server message even when it is empty. Any other code shows the
                    // message if there is one, and otherwise the generic connection error.
                    resultJSON.errorCode == "200" -> {

                        val checkinDialog = YLCheckinDialog.newInstance(resultJSON.result.title)
                            .apply {
                                shops = resultJSON.feed.entry.map(::CheckinShopData)
                                // The result is preset only when exactly one shop came back. For
                                // example, one entry gives that shop, while zero or three entries
                                // give null.
                                checkinResult = shops.singleOrNull()
                                setCheckinCompletionListener(checkinCompletionListener)
                                setShopEntrySelectedListener(shopEntrySelectedListener)
                            }

                        checkinDialog.show(fragmentManager, YLCheckinDialog.TAG)
                        dismissGpsDialog()
                    }
                    resultJSON.errorCode == "201" -> {

                        showErrorDialog(
                            resultJSON.errorMessage,
                            activity.getString(R.string.checkin_dialog_ok),
                            null,
                            null,
                            null
                        )

                        dismissGpsDialog()
                    }
                    resultJSON.errorMessage.isNotEmpty() -> {
                        showErrorDialog(
                            resultJSON.errorMessage,
                            activity.getString(R.string.checkin_dialog_ok),
                            null,
                            null,
                            null
                        )
                        dismissGpsDialog()
                    }
                    else -> {
                        showConnectionErrorDialog()
                        dismissGpsDialog()
                    }
                }
            },
            {
                // A request failure, as opposed to an error code in a reply, always shows the
                // generic connection error.
                showConnectionErrorDialog()
                dismissGpsDialog()
            })

        request.request(progressDialogInterface, null)
    }

    /**
     * Does nothing when no fragment has the tag or the fragment is not a YLGPSDialog.
     */
    private fun dismissGpsDialog() {
        activity.supportFragmentManager.findFragmentByTag("YLGPSDialogFragment").let {
            if (it is YLGPSDialog) it.dismiss()
        }
    }

    private fun showConnectionErrorDialog() {
        showErrorDialog(
            activity.getString(R.string.checkin_dialog_connection_error),
            activity.getString(R.string.checkin_dialog_ok), null, null, null
        )
    }

    private fun showGpsErrorDialog() {
        showErrorDialog(
            activity.getString(R.string.checkin_dialog_gps_error),
            activity.getString(R.string.checkin_dialog_ok), null, null, null
        )
    }

    /**
     * Replaces any error dialog already shown under the same tag, so only one error dialog is
     * present at a time. The positive button gets the given listener, and null means none is set.
     */
    private fun showErrorDialog(
        message: String,
        positiveButtonString: String,
        positiveClickListener: View.OnClickListener?,
        negativeButtonString: String?,
        negativeClickListener: View.OnClickListener?
    ) {

        Log.v(TAG, "[positiveClickListener]=$positiveClickListener")

        val fragmentManager = activity.supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag("YLCheckinErrorDialogFragment")
        if (fragment != null) {
            fragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
        }

        val checkinErrorDialog = YLCheckinErrorDialog.newInstance(
            message, positiveButtonString, negativeButtonString
        ).apply {
            setPositiveClickListener(positiveClickListener)
            setNegativeClickListener(null)
        }

        checkinErrorDialog.show(fragmentManager, "YLCheckinErrorDialogFragment")
    }
}
