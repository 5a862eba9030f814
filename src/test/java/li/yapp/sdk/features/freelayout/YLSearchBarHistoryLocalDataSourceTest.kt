/*
 * Exercises YLSearchBarHistoryLocalDataSource on an Orma database built in the Robolectric
 * application, saving words under a search key and reading them back with find, one key at a time.
 */
package li.yapp.sdk.features.freelayout

import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A search bar's history: latest first, a repeat moved up, at most 20 words a search. */
@RunWith(RobolectricTestRunner::class)
class YLSearchBarHistoryLocalDataSourceTest {
    private val histories = YLSearchBarHistoryLocalDataSource(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())

    @Test
    fun aRepeatMovesUp() {
        // Saving a, b, a under news gives a then b: the repeat replaces its earlier row instead of
        // adding a second one.
        listOf("a", "b", "a").forEach { histories.save("news", it) }
        histories.save("shops", "c")
        assertEquals(listOf("a", "b"), histories.find("news"))
    }

    @Test
    fun theOldestWordOfASearchGoesPastTwenty() {
        histories.save("shops", "kept")
        (1..21).forEach { histories.save("news", "w$it") }
        // After 21 saves the list runs from w21 down to w2, so w1 is the word dropped, while the
        // other key keeps its own word.
        assertEquals((21 downTo 2).map { "w$it" }, histories.find("news"))
        assertEquals(listOf("kept"), histories.find("shops"))
    }
}
