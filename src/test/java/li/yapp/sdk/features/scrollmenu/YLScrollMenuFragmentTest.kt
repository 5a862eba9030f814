package li.yapp.sdk.features.scrollmenu

import androidx.core.os.bundleOf
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A scroll menu link opens the scroll menu screen, which shows the pages of its document as tabs. */
@RunWith(RobolectricTestRunner::class)
class YLScrollMenuFragmentTest {
    private val server = StandInServerProcess()

    @After
    fun stop() = server.close()

    @Test
    fun showsTheMenuPagesAsTabs() {
        val activity = Robolectric.buildActivity(YLFragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        activity.requestCacheObservable = RequestCacheObservable(OkHttpClient())
        val href = "${server.base}/api/tab/scrollmenu/1"
        val (screen, _) = li.yapp.sdk.config.YLRouter.getFragmentClassWithArgument(activity, href)!!
        assertEquals(YLScrollMenuFragment::class.java, screen)

        val fragment = YLScrollMenuFragment()
        fragment.arguments = bundleOf("link" to YLGsonUtil.gson().toJson(YLLink(href, "application/json", "alternate", "Menu")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val tabs = (fragment.requireView() as android.view.ViewGroup).getChildAt(0) as com.google.android.material.tabs.TabLayout
        val until = System.currentTimeMillis() + 10_000
        while (tabs.tabCount == 0 && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(listOf("News", "Catalog", "Stamps", "Web"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
