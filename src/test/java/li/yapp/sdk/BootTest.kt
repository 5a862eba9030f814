/*
 * Runs the app's start under Robolectric against the server process on port 18080, which is closed
 * after each test. It waits for the splash to start the main activity and checks that the main
 * screen shows the text "Home". It then saves the shown texts and a drawing of the screen under
 * target/start.
 */
package li.yapp.sdk

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.view.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start, as README's start command runs it: the splash loads the tab bar from the stand-in
 * server (at api_host:api_port), opens the main screen, and the main screen is left as
 * target/start/main.png and target/start/main.txt (the texts it shows).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BootTest {
    private val server = StandInServerProcess(18080)

    @After
    fun stop() = server.close()

    /**
     * Drains the main looper every 100 ms until the condition holds or the time runs out; with the
     * default condition it always waits the full time, which gives the main screen 3 seconds to
     * settle.
     */
    private fun idleFor(millis: Long, until: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + millis
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and everything under them are skipped, blank texts are dropped, and texts
        // are collected depth first in child order.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theSplashOpensTheMainScreenWithTheServersTabs() {
        val app = RuntimeEnvironment.getApplication() as YLApplication
        Robolectric.buildActivity(YLSplashActivity::class.java).setup()
        var next = shadowOf(app).nextStartedActivity
        // nextStartedActivity removes the intent it returns, so the first one found is kept in
        // next; if none had started yet, the loop keeps polling for up to 20 seconds.
        idleFor(20_000) { next != null || shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(YLMainActivity::class.java.name, next?.component?.className)

        val main = Robolectric.buildActivity(YLMainActivity::class.java, next).setup().get()
        idleFor(3_000)
        val root = main.window.decorView
        val shown = texts(root)
        assertTrue(shown.toString(), "Home" in shown)

        val out = File("target/start").apply { mkdirs() }
        File(out, "main.txt").writeText(shown.joinToString("\n", postfix = "\n"))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File(out, "main.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
