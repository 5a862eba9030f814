/*
 * Checks that YLRedirectConfig turns a plain web URL into a start of the fragment host activity.
 * The started intent names the fragment registered for "custom". It also carries a JSON link to
 * the custom API endpoint, with the page URL as its url parameter. YLRouter's registration and
 * host activity are global, so the host is reset after each test.
 */
package li.yapp.sdk.features.webview

import android.app.Activity
import android.app.Application
import android.net.Uri
import androidx.fragment.app.Fragment
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPageRoutingTest {
    private val application: Application = RuntimeEnvironment.getApplication()

    /**
     * An empty Fragment; only its class name travels in the intent.
     */
    class WebScreen : Fragment()

    /**
     * fragmentHostActivity is global on YLRouter; clearing it keeps later tests from inheriting
     * this host.
     */
    @After
    fun forgetHost() {
        YLRouter.fragmentHostActivity = null
    }

    @Test
    fun aWebPageOpensTheWebScreenWithTheApiDocumentThatNamesIt() {
        // The "custom" key must map to the fragment before the redirect can name it.
        YLRouter.register("custom", WebScreen::class.java)
        YLRouter.fragmentHostActivity = Activity::class.java

        // The redirect starts the activity through the application, so the started intent is read
        // from the application's shadow.
        YLRedirectConfig.from(application).fakeEntry("https://example.org/page.html").redirect()

        val started = shadowOf(application).nextStartedActivity
        assertEquals(WebScreen::class.java.name, started.getStringExtra("fragmentClassName"))
        // The link travels as a JSON string under "link" in the fragment arguments bundle, and is
        // parsed back with the same Gson.
        val link = YLGsonUtil.gson().fromJson(started.getBundleExtra("fragmentArguments")!!.getString("link"), YLLink::class.java)
        assertEquals("application/json", link.type)
        assertEquals("/api/tab/custom/_custom_", Uri.parse(link.href).path)
        // The url parameter decodes back to the original page URL unchanged.
        assertEquals("https://example.org/page.html", Uri.parse(link.href).getQueryParameter("url"))
    }
}
