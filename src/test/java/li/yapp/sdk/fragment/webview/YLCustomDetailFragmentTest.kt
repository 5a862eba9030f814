package li.yapp.sdk.fragment.webview

import android.os.Looper
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The custom web tab reads its document from the stand-in server and opens the page the document names. */
@RunWith(RobolectricTestRunner::class)
class YLCustomDetailFragmentTest {
    private val server = StandInServerProcess(18080)

    @After
    fun stop() = server.close()

    @Test
    fun theCustomTabLoadsThePageItsDocumentNames() {
        val activity = Robolectric.buildActivity(YLFragmentActivity::class.java).setup().get()
        activity.requestCacheObservable = RequestCacheObservable(OkHttpClient())
        val fragment = YLCustomDetailFragment().apply {
            tabbarLink = YLLink("http://localhost:18080/api/tab/custom/1", "application/json", "", "Web")
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var loaded: String? = null
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            loaded = shadowOf(fragment.webView!!).lastLoadedUrl
            if (loaded != null) return@repeat
            Thread.sleep(50)
        }
        assertEquals("http://localhost:18080/web/page.html", loaded)
    }
}
