package li.yapp.sdk.features.redirect

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.atom.presentation.view.AtomFragment
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.redirect.presentation.view.YLRedirectFragment
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A redirect tab asks the server where it leads and puts the screen of the Location in its place. */
@RunWith(RobolectricTestRunner::class)
class YLRedirectFragmentTest {
    /** Stands for the atom screen, whose builders come from the DI graph that is not built yet. */
    class Target : Fragment()

    private val server = StandInServerProcess()

    @After
    fun stop() {
        YLRouter.register("atom", AtomFragment::class.java)
        server.close()
    }

    @Test
    fun replacesItselfWithTheScreenOfTheLocation() {
        YLRouter.register("atom", Target::class.java)
        val activity = Robolectric.buildActivity(YLFragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        activity.requestCacheObservable = RequestCacheObservable(OkHttpClient())
        val href = "${server.base}/api/tab/redirect/1"
        val fragment = YLRedirectFragment()
        fragment.arguments = bundleOf("link" to YLGsonUtil.gson().toJson(YLLink(href, "application/json", "alternate", "Go")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val until = System.currentTimeMillis() + 10_000
        var shown: Fragment? = fragment
        while (shown !is Target && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            shown = activity.supportFragmentManager.findFragmentById(android.R.id.content)
        }
        val args = (shown as Target).requireArguments()
        assertTrue(args.getBoolean(YLRedirectFragment.BUNDLE_KEY_IS_FROM_REDIRECT))
        assertEquals("${server.base}/api/tab/atom/1", YLGsonUtil.gson().fromJson(args.getString("link"), YLLink::class.java).href)
    }
}
