/*
 * Checks how YLUri rewrites app links into API URLs and how it classifies a URI by scheme, host
 * and path. The first test shows two app schemes mapped under the endpoint's api path with the
 * query kept. The second checks the flags for API paths, assets, look-alike hosts, the local API
 * host and non-HTTP schemes.
 */
package li.yapp.sdk.core.util

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YLUriTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun appLinksMapOntoTheApiEndpoint() {
        // The link's path is appended after the endpoint's api segment, and the query string is
        // kept.
        assertEquals("http://localhost:18080/api/tab/atom/1?x=1", YLUri(context, "native:/tab/atom/1?x=1").toString())
        assertEquals("http://localhost:18080/api/tab/coupon/2", YLUri(context, "li.yapp.sdk:/tab/coupon/2").toString())
    }

    @Test
    fun classifiesServerApiAssetAndOtherHosts() {
        assertTrue(YLUri(context, "https://a.yapp.li/api/tab/atom/1").isApi)
        assertTrue(YLUri(context, "https://a.yapp.li/asset/x.png").isYappliAsset)
        assertFalse(YLUri(context, "https://a.yapp.li/asset/x.png").isAction)
        // A host that only ends in the same letters, without a dot before them, does not count as
        // the app's domain.
        assertFalse(YLUri(context, "https://xyapp.li/api/tab").isYappli)
        val local = YLUri(context, "http://localhost:18080/api/tabbar")
        // The local endpoint's path is not counted as an API path, yet its host counts as the API
        // host.
        assertFalse(local.isApi)
        assertTrue(local.isApiHost)
        // A mailto URI is neither HTTP nor HTTPS.
        assertFalse(YLUri(context, "mailto:a@b.c").isHttpOrHttps)
    }
}
