/*
 * Runs the home fragment against a StandInServerProcess and checks the thumbnail layout and tap
 * navigation. The fragment receives its feed link as JSON in its arguments and is committed into
 * the activity. The test then waits until the child thumbnail fragment's grid has cells, and a tap
 * on the first cell must start an activity naming the coupon fragment. use closes the server when
 * the test ends, even on failure.
 */
package li.yapp.sdk.features.animationlayout

import android.widget.GridView
import androidx.core.os.bundleOf
import li.yapp.sdk.R
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeThumbnailFragment
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.jobs.MainScreen
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home tab loads its feed, shows the style the feed names, and a tap opens the entry's screen. */
@RunWith(RobolectricTestRunner::class)
class YLHomeFragmentTest {
    @Test
    fun thumbnailHomeShowsTheEntriesAndATapOpensTheLinkedScreen() = StandInServerProcess().use { server ->
        val activity = Robolectric.buildActivity(YLFragmentActivity::class.java).setup().get()
        // Gives the activity a MaterialComponents theme for the fragment's views.
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        // Replaces the activity's request observable with one built on a plain OkHttpClient.
        activity.requestCacheObservable = RequestCacheObservable(OkHttpClient())
        val href = "${server.base}/api/tab/home/5"
        val home = YLHomeFragment()
        // The link is serialised with the app's Gson and passed as a string under the key link.
        home.arguments = bundleOf("link" to YLGsonUtil.gson().toJson(YLLink(href, "application/json", "alternate", "Home")))
        // commitNow attaches the fragment synchronously, so loading has begun before the wait
        // starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()

        var grid: GridView? = null
        // Waits, with a limit of 10, until the thumbnail fragment in the base layout has grid
        // cells. Until then the fragment or its view may be absent, so every step is null-safe.
        MainScreen.waitUntil(10) {
            grid = (home.childFragmentManager.findFragmentById(R.id.fragment_home_base_layout) as? YLHomeThumbnailFragment)
                ?.view?.findViewById(R.id.thumbnail_grid)
            (grid?.childCount ?: 0) > 0
        }
        // The served feed must produce three cells.
        assertEquals(3, grid!!.childCount)

        grid!!.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        // The tapped entry starts an activity whose fragmentClassName extra names the coupon
        // fragment.
        assertEquals(YLCouponFragment::class.java.name, started.getStringExtra("fragmentClassName"))
    }
}
