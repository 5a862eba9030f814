/*
 * Checks the web screen's data path. The first test parses the custom detail JSON from a
 * StandInServerProcess and checks the page link, the parsed settings, the credential keys and the
 * contributor entry. The second test calls YLNetworkUtil.downloadPDF on a missing file and polls
 * the main looper until a toast appears or the callback fires. It expects the toast, and expects
 * no file.
 */
package li.yapp.sdk.features.webview

import android.app.Application
import android.os.Looper
import java.io.File
import java.net.URLEncoder
import li.yapp.sdk.R
import li.yapp.sdk.core.rx.Gsonizer
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.webview.data.api.YLCustomDetailJSON
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The web screen's document as the app parses it: the page to open, its settings and autofill keys. */
@RunWith(RobolectricTestRunner::class)
class CustomDetailDocumentTest {
    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theDocumentNamesThePageItsBehaviourAndTheAutofillKeys() = StandInServerProcess().use { server ->
        val page = "${server.base}/web/page.html"
        // The page's URL travels URL-encoded in the url query parameter of the _custom_ endpoint.
        val url = "${server.base}/api/tab/custom/_custom_?url=" + URLEncoder.encode(page, "UTF-8")
        val feed = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
            .use { Gsonizer(YLCustomDetailJSON::class.java).apply(it) }.feed

        // The document's first link points back at the page that was asked for.
        assertEquals(page, feed.link.first()._href)
        // The settings are parsed from the document's category data, with the application passed
        // in.
        val settings = feed.getParsedCategory(application)!!
        assertFalse(settings.isAutoReloading)
        assertTrue(settings.canGoBack)
        // Only presence is checked; the key values are not.
        assertTrue(feed.androidCredential!!.credentialJsonKey!!.isNotEmpty())
        assertTrue(feed.androidCredential!!.overrideUrlKey!!.isNotEmpty())
        // One contributor named "name,email" as a single comma-joined string, not two entries.
        assertEquals(listOf("name,email"), feed.contributor.map { it.name })
    }

    @Test
    fun aPdfThePageLinksButTheServerDoesNotHaveShowsNoDataInsteadOfOpening() = StandInServerProcess().use { server ->
        var opened: File? = null
        // onDownload is called only when a file is written; a failed download must show its toast
        // instead.
        YLNetworkUtil.downloadPDF(application, OkHttpClient(), "${server.base}/web/missing.pdf", object : YLNetworkUtil.OnDownloadPDF {
            override fun onDownload(pdfFile: File) {
                opened = pdfFile
            }
        })
        // Both outcomes arrive on the main thread, so the loop idles the looper every 20 ms and
        // stops at the first outcome or after 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowToast.getLatestToast() == null && opened == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(null, opened)
        // The toast's text is the no_data_found string, looked up from the app's resources so the
        // check holds in any locale.
        assertEquals(application.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast())
    }
}
