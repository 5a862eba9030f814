package li.yapp.sdk.features.shop

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import li.yapp.sdk.R
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopListFragment
import li.yapp.sdk.model.gson.YLLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The shop screen on the stand-in server's shops: the first on the card, the list by prefecture, a pick from it. */
@RunWith(RobolectricTestRunner::class)
class YLShopFragmentTest {
    private val server = StandInServerProcess()

    @After
    fun stop() = server.close()

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheShopsByPrefectureAndThePickedOneOnTheCard() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        OrmaDatabase.builder(activity.application).build().relationOfYLFavorite().deleter().execute()
        val fragment = YLShopFragment()
        fragment.arguments = bundleOf("link" to YLGsonUtil.gson().toJson(YLLink("${server.base}/api/tab/shop/1", "application/json", "", "")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val title = fragment.requireView().findViewById<TextView>(R.id.shop_title)
        waitFor { title.text.isNotEmpty() }
        assertEquals("Central Store", title.text.toString())

        fragment.requireView().findViewById<TextView>(R.id.shop_list_button).performClick()
        ShadowLooper.idleMainLooper()
        val list = fragment.shopListDialog!!.childFragmentManager.fragments.single() as YLShopListFragment
        assertEquals(listOf("Tokyo", "Central Store", "Kanagawa", "Harbour Store", "Osaka", "Station Store"),
            list.adapter.cells.map { (it as? YLShopSectionCell)?.title ?: (it as YLShopListCell).name })

        val recycler = list.requireView().findViewById<RecyclerView>(R.id.shop_list_recycler)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        recycler.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Station Store", title.text.toString())
        assertEquals(null, fragment.shopListDialog)
    }
}
