package li.yapp.sdk.features.catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import li.yapp.sdk.MainScreen
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLMoreFragment
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.catalog.presentation.view.YLProductDetailFragment
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment
import li.yapp.sdk.model.gson.YLCommonEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Catalog tab, opened from the main screen's More list, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class YLProductFragmentTest {
    private val main = MainScreen()

    @After
    fun stop() = main.close()

    @Test
    fun theTabShowsTheProductsAndATappedOneOpensItsPage() {
        main.start().openTab(4, 5)
        val more = main.idleUntil { main.shown<YLMoreFragment>()?.takeIf { it.adapter!!.itemCount > 0 } }
        val list = more.requireView() as RecyclerView
        val row = more.adapter!!.items.indexOfFirst { it.title == "Catalog" }
        list.scrollToPosition(row)
        main.idleUntil { list.findViewHolderForAdapterPosition(row) }.itemView.performClick()

        val catalog = main.idleUntil { main.shown<YLProductFragment>()?.takeIf { it.adapter.listItems.isNotEmpty() } }
        assertEquals(listOf("Linen shirt", "Denim jacket", "Canvas tote"), catalog.adapter.listItems.take(3).map { it.title })
        // Square tiles, three a row: the second product is the first row's middle photo.
        main.idleUntil { catalog.listView.findViewById<View>(R.id.photo_1)?.takeIf { it.isShown } }.performClick()

        val page = main.idleUntil { main.shown<YLProductDetailFragment>() }
        // The product's detail, opened at the tapped product, under the product's id.
        val entry = YLGsonUtil.gson().fromJson(page.requireArguments().getString("entry"), YLCommonEntry::class.java)
        assertEquals("k2", entry.id)
        assertTrue(entry.link[0].href, entry.link[0].href.endsWith("/api/tab/catalog/k2"))
        assertEquals(1, page.requireView().findViewById<ViewPager>(R.id.product_detail_pager).currentItem)
        assertEquals("Catalog", page.requireArguments().getString("NAVIGATION_TITLE"))
    }
}
