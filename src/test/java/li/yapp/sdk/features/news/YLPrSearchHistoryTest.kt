/*
 * Saves PR search picks with YLPrSearchHistoryLocalDataSource under two search URLs and reads them
 * back with find, which returns a Single of rows. The titles helper re-queries until the expected
 * count appears, so a save that lands after its call returns is still seen.
 */
package li.yapp.sdk.features.news

import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.news.data.YLPrSearchHistoryLocalDataSource
import li.yapp.sdk.jobs.MainScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The PR search history: kept per search URL, newest first, one row per title. */
@RunWith(RobolectricTestRunner::class)
class YLPrSearchHistoryTest {
    private val history = YLPrSearchHistoryLocalDataSource(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())

    /**
     * Polls find until exactly count titles come back, then returns the last titles read, even if
     * the wait ran out.
     */
    private fun titles(url: String, count: Int): List<String> {
        var titles = emptyList<String>()
        MainScreen.waitUntil(5) {
            titles = history.find(url).blockingGet().map { it.title }
            titles.size == count
        }
        return titles
    }

    @Test
    fun eachSearchUrlKeepsItsOwnPicksNewestFirst() {
        history.save("search/a", "Spring sale", "pr-1.png", null)
        // Waiting for the first row before the second save fixes their order, so newest-first can
        // be asserted.
        titles("search/a", 1)
        history.save("search/a", "New shop", "pr-2.png", """{"_href":"page.html"}""")
        history.save("search/b", "App update", "pr-3.png", null)

        assertEquals(listOf("New shop", "Spring sale"), titles("search/a", 2))
        assertEquals(listOf("App update"), titles("search/b", 1))
        // The link is stored as the given JSON text and read back unchanged.
        assertEquals("""{"_href":"page.html"}""", history.find("search/a").blockingGet()[0].link)
    }
}
