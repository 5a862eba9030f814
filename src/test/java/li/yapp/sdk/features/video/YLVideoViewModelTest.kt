/*
 * Tests YLVideoViewModel in two ways. The tests loading from a StandInServerProcess read the first
 * Result from videoFlow: the video tab document parses into YLVideoData, and a 404 document gives
 * a failure. The last test checks playMovie's two outcomes: it starts a viewer and returns null
 * when an activity can take the video, and returns a non-null value when Robolectric reports no
 * such activity.
 */
package li.yapp.sdk.features.video

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.jobs.MainScreen
import li.yapp.sdk.features.video.domain.entry.YLVideoData
import li.yapp.sdk.features.video.presentation.viewmodel.YLVideoViewModel
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLVideoViewModelTest {
    private val application: Application = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh view model per call and blocks until videoFlow emits once.
     */
    private fun load(href: String): Result<YLVideoData> {
        val viewModel = YLVideoViewModel(href, OkHttpClient())
        var result: Result<YLVideoData>? = null
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.Main.immediate) { result = viewModel.videoFlow.first() }
        viewModel.reloadData()
        // result is written on the main thread, so the wait must keep the main looper running
        // until then.
        MainScreen.waitUntil { result != null }
        return result!!
    }

    @Test
    fun theVideoTabShowsTheServersVideosWithTheTabHeader() = StandInServerProcess().use { server ->
        val data = load("${server.base}/api/tab/video/1").getOrThrow()

        assertEquals("Videos", data.title)
        assertEquals(listOf("v1", "v2"), data.contents.map { it.id })
        // Link and image URLs come through exactly as the document gives them, with image URLs
        // under the server's base.
        assertEquals(Uri.parse("https://www.youtube.com/embed/stand-in-1"), data.contents[0].linkUri)
        assertEquals("${server.base}/asset/v1.png", data.contents[0].imageUrlString)
        assertTrue(data.headerVisibility)
        assertEquals(YLVideoData.HeaderType.TAB, data.tabType)
        assertEquals(YLVideoData.Style.TIMELINE, data.style)
    }

    @Test
    fun aMissingDocumentIsAFailure() = StandInServerProcess().use { server ->
        assertTrue(load("${server.base}/api/tab/video/404").isFailure)
    }

    @Test
    fun aVideoLinkOpensAPlayerOrReportsThatNoneIsThere() {
        // The href is never loaded, since playMovie does not touch the network.
        val viewModel = YLVideoViewModel("unused", OkHttpClient())
        val uri = Uri.parse("http://localhost/asset/v2.mp4")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertNull(viewModel.playMovie(activity, uri))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(uri, started.data)
        assertEquals("video/*", started.type)

        // With checkActivities on, Robolectric throws when no activity resolves an intent, so
        // playMovie returns a non-null value instead.
        shadowOf(application).checkActivities(true)
        assertNotNull(viewModel.playMovie(activity, uri))
    }
}
