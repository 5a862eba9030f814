package li.yapp.sdk

import android.os.Looper
import java.io.File
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.view.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start: the splash loads the tab bar from the stand-in server (at api_host:api_port) and opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class BootTest {
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, "--port", "18080")
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    @After
    fun stop() = server.destroy()

    @Test
    fun theSplashOpensTheMainScreenWithTheServersTabs() {
        val app = RuntimeEnvironment.getApplication() as YLApplication
        Robolectric.buildActivity(YLSplashActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 20_000
        var next = shadowOf(app).nextStartedActivity
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(YLMainActivity::class.java.name, next?.component?.className)
        assertNotNull(app.getTabbarJson())
        val main = Robolectric.buildActivity(YLMainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Home", app.getTabbarJson()!!.feed.entry.first().title)
        assertNotNull(main.supportFragmentManager.fragments.firstOrNull())
    }
}
