package li.yapp.sdk.features.ebook

import android.content.Intent
import android.widget.Button
import androidx.core.os.bundleOf
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.ebook.presentation.view.YLBookDetailFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.jobs.MainScreen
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

/** A book's detail shows its info and buttons from the stand-in server; Read opens the reader, Buy the shop. */
@RunWith(RobolectricTestRunner::class)
class YLBookDetailFragmentTest {
    private val server = StandInServerProcess()

    @After
    fun stop() = server.close()

    @Test
    fun showsTheBookAndReadOpensTheReader() {
        val activity = Robolectric.buildActivity(YLFragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        activity.requestCacheObservable = RequestCacheObservable(OkHttpClient())
        val fragment = YLBookDetailFragment()
        val link = YLLink("${server.base}/api/tab/book/detail/b1", "application/json", "alternate", "Spring Catalogue")
        fragment.arguments = bundleOf("link" to YLGsonUtil.gson().toJson(link))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        MainScreen.waitUntil { fragment.scrollContentView.childCount > 0 }
        assertEquals("Spring Catalogue", fragment.title.text.toString())
        assertEquals("A. Editor", fragment.author.text.toString())
        // Turning to the page again shows its rows once, not twice.
        fragment.onHorizontalScrollPageChanged(0)
        assertEquals(2, fragment.infoTable.childCount)
        assertEquals(listOf("Read", "Buy"), (0 until fragment.buttons.childCount).map { (fragment.buttons.getChildAt(it) as Button).text.toString() })

        fragment.buttons.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(YLBookReaderActivity::class.java.name, started.component?.className)
        assertEquals("${server.base}/api/tab/book/pages/b1", YLGsonUtil.gson().fromJson(started.getStringExtra("entry"), li.yapp.sdk.model.gson.YLEntry::class.java).link[0].href)

        // Buy (rel "via") opens the shop page in the browser instead.
        fragment.buttons.getChildAt(1).performClick()
        val buy = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, buy.action)
        assertEquals("${server.base}/web/page.html", buy.dataString)
    }
}
