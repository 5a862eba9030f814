/*
 * Runs YLGPSCheckin in a bare FragmentActivity with location permission granted and the GPS
 * provider enabled. It sends simulated locations through the shadow LocationManager and waits
 * until the check-in dialog or the error dialog is added. Which dialog appears, and with what
 * argument, depends on the server's answer for the locations sent. The expected shop title is read
 * from the shop JSON under stubs/server.
 */
package li.yapp.sdk.features.checkin

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.time.Duration
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.features.checkin.presentation.YLGPSCheckin
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinDialog
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinErrorDialog
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The check-in against the stand-in server, which listens where R.string.api_host/R.integer.api_port point. */
@RunWith(RobolectricTestRunner::class)
class YLGPSCheckinTest {
    /**
     * Closed after each test, so each test starts its own process on this same port.
     */
    private val server = StandInServerProcess(18080)

    @After
    fun stop() = server.close()

    /**
     * Builds a GPS location stamped with the current wall-clock time; its elapsed-realtime stamp
     * is set later, just before it is sent.
     */
    private fun fix(latitude: Double, longitude: Double, accuracy: Float) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        this.accuracy = accuracy
        time = System.currentTimeMillis()
    }

    /** Starts a check-in, feeds the given fixes and waits for the answer's dialog. */
    private fun checkIn(vararg fixes: Location): FragmentManager {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        YLGPSCheckin(activity, "1").startCheckin()
        // Runs whatever startCheckin posted to the main looper before any location is sent.
        shadowOf(Looper.getMainLooper()).idle()
        fixes.forEach {
            // Updates are asked for at most once a second, so each fix comes a little later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // Stamps the location with the clock as it stands after the 2-second idle, so later
            // locations carry later times.
            shadowOf(locationManager).simulateLocation(it.apply { elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        }
        val fragments = activity.supportFragmentManager
        // Polls up to 100 times, 50 ms apart, which is about 5 seconds plus idling, for either
        // dialog. Idling in each round lets results posted back to the main thread run.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragments.findFragmentByTag(YLCheckinDialog.TAG) != null ||
                fragments.findFragmentByTag("YLCheckinErrorDialogFragment") != null) return fragments
            Thread.sleep(50)
        }
        // On a timeout the manager is returned anyway, and the test's cast or assertion then
        // fails.
        return fragments
    }

    @Test
    fun aCoarseFixIsIgnoredAndAnAccurateOneNearAShopChecksIn() {
        // The location at 0,0 with 800 m accuracy is expected to be dropped, so only the 20 m
        // location at 35.681, 139.767 counts.
        val fragments = checkIn(fix(0.0, 0.0, 800f), fix(35.681, 139.767, 20f))

        val result = fragments.findFragmentByTag(YLCheckinDialog.TAG) as YLCheckinDialog
        assertEquals("Welcome to " + firstShopTitle(), result.requireArguments().getString("title"))
        assertNull(fragments.findFragmentByTag("YLGPSDialogFragment"))
    }

    @Test
    fun farFromEveryShopTheServersMessageIsShown() {
        // An accurate location at 0,0 does get through, and the server's refusal message becomes
        // the error dialog's argument.
        val fragments = checkIn(fix(0.0, 0.0, 20f))

        assertNull(fragments.findFragmentByTag(YLCheckinDialog.TAG))
        val error = fragments.findFragmentByTag("YLCheckinErrorDialogFragment") as YLCheckinErrorDialog
        assertEquals("There is no shop near you.", error.requireArguments().getString("message"))
    }

    /**
     * Reads the title of the first entry under feed.entry in the shop JSON, with the path taken
     * relative to the working directory of the test run.
     */
    private fun firstShopTitle() = Gson().fromJson(File("stubs/server/data/api/tab/shop/1.json").readText(), Map::class.java)
        .let { ((it["feed"] as Map<*, *>)["entry"] as List<*>).first() as Map<*, *> }["title"]
}
