/*
 * Marks two favourites with MainScreen calls, opens the tab at index 2, and waits until
 * YLFavoriteFragment's grid shows both cards. It then opens the horizontal gallery from a card,
 * clicks the like button in its toolbar, and polls the server until only s2 remains. Every read
 * goes through waitFor because the fragment loads and redraws on its own schedule, and close in
 * @After shuts down what MainScreen started.
 */
package li.yapp.sdk.features.favorite

import android.widget.TextView
import li.yapp.sdk.R
import li.yapp.sdk.jobs.MainScreen
import li.yapp.sdk.features.favorite.presentation.view.YLFavoriteFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Favourites tab of the main screen, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class YLFavoriteFragmentTest {
    private val main = MainScreen()

    @After
    fun stop() = main.close()

    @Test
    fun theTabShowsTheServersFavouritesAndTheGallerysLikeButtonTakesOneOff() {
        // Both favourites are posted before the tab is selected, so the tab's first load already
        // holds them.
        main.call("POST", "/api/favorite/c1")
        main.call("POST", "/api/favorite/s2")
        main.selectTab(2)

        // Waiting for exactly two laid-out children makes the getChildAt calls below safe for both
        // indexes.
        main.waitFor { main.shown<YLFavoriteFragment>()!!.binding.recyclerView.childCount == 2 }
        val grid = main.shown<YLFavoriteFragment>()!!
        // The card order is not asserted, so the titles are compared as a set.
        val titles = (0 until 2).map { grid.binding.recyclerView.getChildAt(it).findViewById<TextView>(R.id.textView).text.toString() }
        assertEquals(setOf("10% off everything", "Harbour Store"), titles.toSet())

        // A card opens the gallery of the same favourites, whose toolbar holds the like button.
        grid.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The same fragment instance switches layoutType to Horizontal; waiting for a toolbar
        // child ensures the like button exists before it is clicked.
        main.waitFor { main.shown<YLFavoriteFragment>()!!.run { layoutType == YLFavoriteFragment.LayoutType.Horizontal && binding.favoriteToolbar.childCount > 0 } }
        main.shown<YLFavoriteFragment>()!!.binding.favoriteToolbar.getChildAt(0).performClick()
        // Polls GET until the body shows that the like button removed c1 and left only s2 marked
        // true.
        main.waitFor { main.call("GET", "/api/favorite") == "{\"s2\": true}" }
    }
}
