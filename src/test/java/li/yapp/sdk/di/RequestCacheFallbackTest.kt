/*
 * Checks that RequestCacheObservable, given the app's OkHttp client, answers a failed request with
 * the last good response body. A local server returns a feed with status 200 while up is true and
 * an empty 500 afterwards. The same URL is requested once in each state, and both requests must
 * yield the first body.
 */
package li.yapp.sdk.di

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.rx.request.RequestCacheObservable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestCacheFallbackTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    @Test
    fun aFailingServerIsAnsweredFromTheLastGoodResponse() {
        // The handler reads this on every request, so flipping it changes the next response.
        var up = true
        server.createContext("/api/tabbar") { exchange ->
            val body = if (up) "{\"feed\":{\"id\":\"v1\"}}".toByteArray() else ByteArray(0)
            // Every response allows caching for 60 seconds, so the first body can be stored.
            exchange.responseHeaders.add("Cache-Control", "max-age=60")
            // A length of -1 tells the server there is no body, which the empty 500 reply needs.
            exchange.sendResponseHeaders(if (up) 200 else 500, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/api/tabbar"
        // The client is built by the app's OkHttp module from the test context and a new ad ID
        // manager.
        val requests = RequestCacheObservable(OkHttpClientModule().provideOkHttpClient(context, YLAdIDManager()))

        assertEquals("{\"feed\":{\"id\":\"v1\"}}", requests.request(url).blockingFirst())
        up = false
        // With the server now failing, the earlier body must still be returned.
        assertEquals("{\"feed\":{\"id\":\"v1\"}}", requests.request(url).blockingFirst())
    }
}
