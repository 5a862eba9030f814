/*
 * Loads one free-layout document through YLBioRepository and YLBioRemoteDataSource from a
 * StandInServerProcess, then checks its title, first entry and device brightness. All three
 * reloadData calls share one repository, so their order matters: a repeat load without force
 * yields nothing, and a forced one yields the feed again.
 */
package li.yapp.sdk.features.freelayout

import li.yapp.sdk.StandInServerProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The free-layout document from the stand-in server (repository level: the screen waits for the shared screen classes). */
@RunWith(RobolectricTestRunner::class)
class YLBioRepositoryTest {
    private val server = StandInServerProcess()

    @After
    fun stop() = server.close()

    @Test
    fun anUnchangedLayoutIsOnlyEmittedAgainWhenForced() {
        val base = server.base
        val repository = YLBioRepository(YLBioRemoteDataSource(server.service))
        val url = "$base/api/tab/bio/1"

        // The third argument is the force flag; the first load must yield a feed, and the !! fails
        // the test if it does not.
        val feed = repository.reloadData(url, mapOf(), false).blockingGet()!!
        assertEquals("About us", feed.title)
        assertEquals("Our story", feed.entry.first().title)
        assertEquals(0, feed.device!!.brightness)
        // Same url, same repository and force false: nothing comes back, because the layout has
        // not changed since the load above.
        assertNull(repository.reloadData(url, mapOf(), false).blockingGet())
        assertEquals("bio-1", repository.reloadData(url, mapOf(), true).blockingGet()!!.id)
    }
}
