/*
 * Marks favourites through server.service, then fetches the favourite tab document over OkHttp and
 * parses it with the app's Gson into YLFavoriteJSON, the type the favourites screen reads. The
 * test checks entry order, titles, the like link and the density-scaled margin. It then deletes
 * one favourite, loads again and compares both documents' signatures.
 */
package li.yapp.sdk.features.favorite

import android.app.Application
import android.net.Uri
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.favorite.data.api.YLFavoriteJSON
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The favourites tab's document from the stand-in server, read as the favourites screen reads it.
 */
@RunWith(RobolectricTestRunner::class)
class YLFavoriteListTest {
    private val server = StandInServerProcess()
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.close()

    /**
     * Each call makes a fresh blocking request, so a second call sees the server's state after the
     * delete; body!! fails the test when there is no body.
     */
    private fun load(): YLFavoriteJSON {
        val body = OkHttpClient().newCall(Request.Builder().url("${server.base}/api/tab/favorite/1").build()).execute().body!!.string()
        return YLGsonUtil.gson().fromJson(body, YLFavoriteJSON::class.java)
    }

    @Test
    fun listsTheMarkedEntriesWithALikeButtonAndRedrawsWhenOneIsRemoved() {
        server.service.postFavorite("c1").blockingGet()
        server.service.postFavorite("s2").blockingGet()
        val json = load()
        // Entries come back in the order they were posted: c1, then s2.
        assertEquals(listOf("c1", "s2"), json.feed.entry.map { it.id })
        assertEquals("Harbour Store", json.feed.entry[1].title)
        // The first entry's like link carries the entry id in its id query parameter.
        val like = json.feed.entry[0].toolbar[0].link[0].href
        assertEquals("c1", Uri.parse(like).getQueryParameter("id"))
        // The category margin is 8 scaled by the screen density and truncated to an int; at
        // density 1.5 that is (8 * 1.5).toInt() = 12.
        assertEquals((8 * BaseApplication.getDensity(app)).toInt(), json.feed.getParsedCategory(app).margin)

        server.service.deleteFavorite("c1").blockingGet()
        val after = load()
        assertEquals(listOf("s2"), after.feed.entry.map { it.id })
        // The list redraws only for a document whose signature changed.
        assertNotEquals(json.signature(), after.signature())
    }
}
