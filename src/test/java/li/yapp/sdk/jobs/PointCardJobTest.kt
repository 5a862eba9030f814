/*
 * Checks that a signed-in member's point card, opened from More, shows the member code, the points
 * total and a barcode image carrying that code as its description. The server sign-in happens
 * after the activity exists and before the card is opened.
 */
package li.yapp.sdk.jobs

import android.os.Looper
import android.widget.ImageView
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
        // Reading the lazy property boots the main screen before the member signs in.
        main.activity
        assertEquals(200, main.server.signIn("alice"))

        main.openMore("Point card")
        val card = main.shown<YLPointCardFragment>()!!
        main.waitForText("1234567890128") { card.view }
        // Advances the main looper's clock two seconds so delayed work runs; only after that is
        // the points figure waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        main.waitForText("1,250") { card.view }
        val barcode = card.requireView().findViewById<ImageView>(R.id.barcode)
        assertNotNull(barcode.drawable)
        assertEquals("1234567890128", barcode.contentDescription)
    }
}
