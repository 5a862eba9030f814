package li.yapp.sdk.features.stampcard

import androidx.core.os.bundleOf
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.stampcard.presentation.view.YLScrollStampcardFragment
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A stamp card link opens the stamp card screen, which pages through the cards of its document. */
@RunWith(RobolectricTestRunner::class)
class YLScrollStampcardFragmentTest {
    private val server = StandInServer()

    @After
    fun stop() = server.close()

    @Test
    fun pagesThroughTheCards() {
        val activity = Robolectric.buildActivity(YLFragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        activity.requestCacheObservable = RequestCacheObservable(OkHttpClient())
        val href = "${server.base}/api/tab/stampcard/1"
        assertEquals(YLScrollStampcardFragment::class.java, YLRouter.getFragmentClassWithArgument(activity, href)!!.first)

        val fragment = YLScrollStampcardFragment()
        fragment.arguments = bundleOf("link" to YLGsonUtil.gson().toJson(YLLink(href, "application/json", "alternate", "Stamps")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        StandInServer.idleUntil { (fragment.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("${server.base}/api/tab/stampcard/card/2", "${server.base}/api/tab/stampcard/card/1"), fragment.adapter!!.links.map { it.href })
    }
}
