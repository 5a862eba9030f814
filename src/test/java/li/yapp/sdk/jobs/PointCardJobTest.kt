package li.yapp.sdk.jobs

import android.os.Looper
import android.widget.ImageView
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The point card opened from More shows the signed-in member's points and code. */
@RunWith(RobolectricTestRunner::class)
class PointCardJobTest {
    private val main = MainScreen()

    @After
    fun stop() = main.close()

    @Test
    fun moreOpensTheMembersPointCard() {
        main.activity
        val signIn = URL("http://localhost:18080/api/content/login").openConnection() as HttpURLConnection
        signIn.requestMethod = "POST"
        signIn.doOutput = true
        signIn.outputStream.use { it.write("user=alice".toByteArray()) }
        assertEquals(200, signIn.responseCode)

        main.openMore("Point card")
        val card = main.shown<YLPointCardFragment>()!!
        main.waitForText("1234567890128") { card.view }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        main.waitForText("1,250") { card.view }
        val barcode = card.requireView().findViewById<ImageView>(R.id.barcode)
        assertNotNull(barcode.drawable)
        assertEquals("1234567890128", barcode.contentDescription)
    }
}
