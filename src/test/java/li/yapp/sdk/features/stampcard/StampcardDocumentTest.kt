/*
 * Fetches stamp card JSON from a server process with plain OkHttp and parses it through Gsonizer,
 * as the app does. The first test counts stamped entries before and after a GET on the scan URL.
 * The second fetch must come after the scan, because the scan changes the card state that the
 * server hands back. The remaining tests check YLAppearance's colour fallbacks and how an empty
 * response body parses.
 */
package li.yapp.sdk.features.stampcard

import android.graphics.Color
import com.google.gson.Gson
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.core.rx.Gsonizer
import li.yapp.sdk.features.stampcard.presentation.view.StampedSizeFilter
import li.yapp.sdk.model.gson.YLAppearance
import li.yapp.sdk.model.gson.fragmented.YLStampcardJSON
import li.yapp.sdk.model.gson.fragmented.YLStampcardResultJSON
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stamp card's job below the screen: the card as the app parses it, before and after a scan. */
@RunWith(RobolectricTestRunner::class)
class StampcardDocumentTest {
    private val client = OkHttpClient()

    /**
     * Executes synchronously; each caller closes the response by reading it inside use.
     */
    private fun get(url: String) = client.newCall(Request.Builder().url(url).build()).execute()

    /**
     * use closes the server when the test ends, including when an assertion throws.
     */
    @Test
    fun aScannedShopCodeStampsTheNextSlotOfTheCard() = StandInServerProcess().use { server ->
        val card = "${server.base}/api/tab/stampcard/card/1"
        val before = get(card).use { Gsonizer(YLStampcardJSON::class.java).apply(it) }
        // StampedSizeFilter serves as a predicate over entries; a new card has none stamped.
        assertEquals(0, before.feed.entry.count(StampedSizeFilter))
        assertEquals(3, before.feed.appearance.columnNumber)
        assertEquals("Scan the shop's code", before.feed.footer!!.title)
        // Exactly one slot, index 5, carries a non-empty urlLink.
        assertEquals(listOf(5), before.feed.entry.indices.filter { !before.feed.entry[it].urlLink.isNullOrEmpty() })

        // Only the success status is checked; the body of the scan answer is ignored.
        assertTrue(get("${server.base}/qr/stampcard/1/shop-code").use { it.isSuccessful })

        val after = get(card).use { Gsonizer(YLStampcardJSON::class.java).apply(it) }
        assertEquals(1, after.feed.entry.count(StampedSizeFilter))
        // The single stamp lands in the first slot, entry 0.
        assertTrue(StampedSizeFilter(after.feed.entry[0]))
    }

    @Test
    fun aCardWhoseAppearanceLeavesOutItsColoursTakesTheDefaultColours() {
        // Parsing "{}" leaves every colour field unset, so the getters must supply their own
        // fallbacks: transparent background, black text.
        val appearance = Gson().fromJson("{}", YLAppearance::class.java)
        assertEquals(Color.TRANSPARENT, appearance.backgroundColorAsAndroidColor)
        assertEquals(Color.BLACK, appearance.textColorAsAndroidColor)
    }

    @Test
    fun anEmptyAnswerToAStampParsesToAnEmptyResult() {
        // OkHttp's Response.Builder refuses to build without a request, protocol, code and
        // message, so all four are given around the empty body.
        val answer = Response.Builder().request(Request.Builder().url("http://localhost/").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK").body("".toResponseBody()).build()
        // An empty body yields a result whose notice is empty, rather than a parse failure.
        assertTrue(Gsonizer(YLStampcardResultJSON::class.java).apply(answer).feed.notice.isEmpty())
    }
}
