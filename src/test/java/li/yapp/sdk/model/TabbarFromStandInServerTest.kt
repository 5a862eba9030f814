/*
 * Fetches the tab bar from a local server process through the app's own OkHttp client and
 * RequestCacheObservable, parses it with the app's Gson, stores it on the application and checks
 * the first entry and the feed's update time.
 */
package li.yapp.sdk.model

import li.yapp.sdk.BaseApplication
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.di.OkHttpClientModule
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TabbarFromStandInServerTest {
    private val server = StandInServerProcess()

    @After
    fun stop() = server.close()

    @Test
    fun theTabBarIsFetchedAndParsedThroughTheAppsRequestStack() {
        val port = server.port
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        val requests = RequestCacheObservable(OkHttpClientModule().provideOkHttpClient(app, YLAdIDManager()))

        // blockingFirst waits for the first emitted body, so the test runs straight through
        // without a looper.
        val body = requests.request("http://127.0.0.1:$port/api/tabbar").blockingFirst()
        val json = YLGsonUtil.gson().fromJson(body, YLTabbarJSON::class.java)
        // The assertions read the tab bar back from the application, so they cover the store as
        // well as the parse.
        app.setTabbarJson(json)

        val first = app.tabbarJson!!.feed.entry.first()
        assertEquals("Home", first.title)
        assertEquals("http://127.0.0.1:$port/api/tab/atom/1", first.link.first().href)
        assertTrue(first.content.src.endsWith(".png"))
        assertNotNull(json.feed.updated)
    }
}
