/*
 * Checks how the API base URL is chosen. By default it is the configured server; a debug endpoint
 * index can pick another, and a debug host from shared preferences is used when accepted. The
 * after-test step clears the stored host and index, so each test starts from the default endpoint.
 */
package li.yapp.sdk.core.util

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YLAPIUtilTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun resetEndpoint() {
        YLAPIUtil.setHostToSharedPreferences(context, "")
        // Clears the stored host and puts the index back to 0, the default endpoint.
        YLAPIUtil.setEndpointIndex(context, 0)
    }

    @Test
    fun endpointIsTheConfiguredServerUnlessADebugIndexPicksAnother() {
        assertEquals("http://localhost:18080/api/tabbar", YLAPIUtil.getAbsoluteUrl(context, "api/tabbar"))
        // Index 1 picks the second configured endpoint.
        YLAPIUtil.setEndpointIndex(context, 1)
        assertEquals("https://stg.platform.example/api/tabbar", YLAPIUtil.getAbsoluteUrl(context, "api/tabbar"))
        // An index far beyond the configured endpoints falls back to the default local host.
        YLAPIUtil.setEndpointIndex(context, 500)
        assertEquals("localhost", YLAPIUtil.endpoint(context).host)
    }

    @Test
    fun aNewDebugHostIsUsedEvenAfterARefusedOne() {
        // This host is refused, so the default endpoint stays in use.
        YLAPIUtil.setHostToSharedPreferences(context, "example.com")
        assertEquals("localhost", YLAPIUtil.endpoint(context).host)
        // A later accepted host must take effect even though the previous one was refused.
        YLAPIUtil.setHostToSharedPreferences(context, "dev.yapp.li")
        assertEquals("https://dev.yapp.li/api/tabbar", YLAPIUtil.getAbsoluteUrl(context, "api/tabbar"))
    }
}
