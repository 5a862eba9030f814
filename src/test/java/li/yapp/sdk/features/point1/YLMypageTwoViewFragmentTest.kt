/*
 * Opens My page from the More menu through MainScreen and inspects the YLMypageTwoViewFragment it
 * shows. The front web pane has loaded the card page, the back pane has loaded nothing, and the
 * background view is visible. A hand-built WebResourceRequest for the details page is then passed
 * to the front pane's WebViewClient, and the containers and back pane are checked.
 */
package li.yapp.sdk.features.point1

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import li.yapp.sdk.features.point1.presentation.view.YLMypageFragment.YLMypageTwoViewFragment
import li.yapp.sdk.jobs.MainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My page from More: the feed's two pages in two web panes over the blurred background; a link to the back page turns the card. */
@RunWith(RobolectricTestRunner::class)
class YLMypageTwoViewFragmentTest {
    private val main = MainScreen()

    @After
    fun stop() = main.close()

    @Test
    fun theFeedsTwoPagesGoToTwoPanesAndALinkShowsTheOther() {
        main.openMore("My page")
        val page = main.shown<YLMypageTwoViewFragment>()!!
        // Waits until the second pane's WebView exists, since both panes are read below.
        main.waitFor { page.secondWebviewFragment?.webView != null }
        val front = page.firstWebviewFragment!!
        val back = page.secondWebviewFragment!!
        assertEquals("http://localhost:18080/web/mypage_card.html", shadowOf(front.webView).lastLoadedUrl)
        // The back pane has loaded no URL until a link points to it.
        assertNull(shadowOf(back.webView).lastLoadedUrl)
        val binding = page.binding!!
        assertEquals(View.VISIBLE, binding.mypageBackground.visibility)

        // Only getUrl and isForMainFrame carry meaning here; the other members return plain values
        // for a tapped GET.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("http://localhost:18080/web/mypage_details.html")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the client took over the load: it must hide the first container, show the
        // second and load the details URL into the back pane.
        assertTrue(shadowOf(front.webView).webViewClient.shouldOverrideUrlLoading(front.webView!!, link))
        assertEquals(View.GONE, binding.viewContainer1.visibility)
        assertEquals(View.VISIBLE, binding.viewContainer2.visibility)
        assertEquals("http://localhost:18080/web/mypage_details.html", shadowOf(back.webView).lastLoadedUrl)
    }
}
