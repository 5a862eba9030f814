/*
 * Checks that YLRouter routes the server's bio tab href to YLBioFragment, then opens that fragment
 * in a YLFragmentActivity with a YLLink passed as JSON and waits until its list shows cells. One
 * test submits a search and expects the search bar cell to list it in its histories after a
 * reload. The other clears analytics, reloads an unchanged layout, and expects the link's title to
 * be tracked again as the source screen.
 */
package li.yapp.sdk.features.freelayout

import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.jobs.MainScreen
import li.yapp.sdk.jobs.descendants
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.view.YLAutoCompleteTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A free-layout link routes to the free layout, whose search bar keeps what it searched. */
@RunWith(RobolectricTestRunner::class)
class YLBioFragmentTest {
    private val server = StandInServerProcess()
    /**
     * Built from this test instance's server, so each test points at its own process.
     */
    private val href = "${server.base}/api/tab/bio/1"

    @After
    fun stop() = server.close()

    private fun start(): YLBioFragment {
        val activity = Robolectric.buildActivity(YLFragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        // The router returns a pair whose first element is the fragment class to open.
        assertEquals(YLBioFragment::class.java, YLRouter.getFragmentClassWithArgument(activity, href)!!.first)
        val fragment = YLBioFragment()
        // The link's title, "About us", is the screen name the analytics test expects.
        fragment.arguments = bundleOf("link" to YLGsonUtil.gson().toJson(YLLink(href, "application/json", "alternate", "About us")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // At least one child in the recycler view means the first cells have loaded and been
        // bound.
        MainScreen.waitUntil { fragment.binding.recyclerView.childCount > 0 }
        return fragment
    }

    /**
     * The !! operators fail the test when the fragment has no view model or no loaded cells yet.
     */
    private fun cells(fragment: Fragment) = (fragment as YLBioFragment).viewModel!!.cells.value!!

    @Test
    fun aSearchIsKeptInTheSearchBarsHistory() {
        val fragment = start()
        // single() requires exactly one search field in the list.
        val search = fragment.binding.recyclerView.descendants().filterIsInstance<YLAutoCompleteTextView>().single()
        search.setText("sale")
        // The done action submits the search so that it enters the history.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)

        fragment.reloadData()
        // The search bar is expected to be the second cell; after the reload its histories hold
        // the submitted search.
        MainScreen.waitUntil { (cells(fragment)[1] as YLBioSearchBarCell).histories == listOf("sale") }
    }

    @Test
    fun aReloadOfAnUnchangedLayoutIsStillTracked() {
        val fragment = start()
        // Clears analytics so that any screen name seen later comes from the reload.
        YLAnalytics.dispose()
        fragment.reloadData()
        MainScreen.waitUntil {
            // Polls until the reload has recorded the link's title as the source screen, even
            // though the layout did not change.
            YLAnalytics.setCurrentScreen(null, null)
            YLAnalytics.getSourceScreenName() == "About us"
        }
    }
}
