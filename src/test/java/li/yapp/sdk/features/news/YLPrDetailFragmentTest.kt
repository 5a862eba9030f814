package li.yapp.sdk.features.news

import androidx.core.os.bundleOf
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.freelayout.data.YLBioPrDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.features.news.presentation.view.YLPrDetailFragment
import li.yapp.sdk.features.stampcard.StandInServer
import li.yapp.sdk.model.gson.YLLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A PR link opens the PR detail, which shows its document's search bar and PR rows. */
@RunWith(RobolectricTestRunner::class)
class YLPrDetailFragmentTest {
    private val server = StandInServer()

    @After
    fun stop() = server.close()

    @Test
    fun showsTheRowsOfTheServedDocument() {
        val activity = Robolectric.buildActivity(YLFragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val href = "${server.base}/api/tab/pr/1"
        assertEquals(YLPrDetailFragment::class.java, YLRouter.getFragmentClassWithArgument(activity, href)!!.first)

        val fragment = YLPrDetailFragment()
        fragment.arguments = bundleOf("link" to YLGsonUtil.gson().toJson(YLLink(href, "application/json", "alternate", "News")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        StandInServer.idleUntil { fragment.binding.recyclerView.childCount > 0 }
        val cells = fragment.adapter!!.currentList
        assertEquals(YLBioSearchBarCell::class, cells.first()::class)
        assertEquals(listOf("Spring sale starts", "New shop in Osaka", "App update"), cells.drop(1).map { (it as YLBioPrDividedCell).title })
    }
}
