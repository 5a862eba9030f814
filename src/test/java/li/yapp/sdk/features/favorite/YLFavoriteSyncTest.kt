/*
 * Builds a YLFavoriteRepository from a remote source over server.service and a local source on the
 * Orma database. It checks that add and delete reach both the device and the server, and that
 * changeOverFavorite merges the server's favourites into the local ones. local() and remote() read
 * each side back as a set of ids. The field initializers give each test its own server process.
 */
package li.yapp.sdk.features.favorite

import android.app.Application
import com.google.gson.Gson
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Favourites on the device and on the stand-in server: add, remove, and taking over the server's. */
@RunWith(RobolectricTestRunner::class)
class YLFavoriteSyncTest {
    private val server = StandInServerProcess()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Built before the init block runs, because initializers run in declaration order; the
     * constructor only stores its sources, so clearing the table afterwards still happens before
     * any test.
     */
    private val repository = YLFavoriteRepository(
        YLFavoriteRemoteDataSource(server.service, Gson()), YLFavoriteLocalDataSource(OrmaDatabase.builder(app).build()))

    init {
        // The database stands for the whole run; each test starts with no favourites.
        OrmaDatabase.builder(app).build().relationOfYLFavorite().deleter().execute()
    }

    @After
    fun stop() = server.close()

    /**
     * Reduces the device's stored favourites to the set of their entry ids.
     */
    private fun local() = repository.getFavoriteAll().blockingGet().map { it.entryId }.toSet()
    /**
     * The server answers with a map keyed by entry id; body()!! fails the test when the response
     * has no body.
     */
    private fun remote() = repository.getRemoteFavoriteAll().blockingGet().body()!!.keys

    @Test
    fun addAndRemoveReachDeviceAndServer() {
        repository.addFavorite("c1").blockingAwait()
        repository.addFavorite("s1").blockingAwait()
        assertEquals(setOf("c1", "s1"), local())
        assertEquals(setOf("c1", "s1"), remote())

        repository.deleteFavorite("c1").blockingAwait()
        assertEquals(setOf("s1"), local())
        assertEquals(setOf("s1"), remote())
    }

    @Test
    fun takingOverKeepsLocalOnesAndAddsTheServersWithoutPostingBack() {
        // needsRemote = false stores c2 only on the device, so the server never learns of it here.
        repository.addFavorite("c2", needsRemote = false).blockingAwait()
        server.service.postFavorite("s2").blockingGet()
        repository.changeOverFavorite().blockingAwait()
        assertEquals(setOf("c2", "s2"), local())
        // The server still holds only s2, which shows that the takeover did not post c2 back.
        assertEquals(setOf("s2"), remote())
    }
}
