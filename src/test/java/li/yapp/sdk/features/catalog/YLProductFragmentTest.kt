package li.yapp.sdk.features.catalog

import android.view.View
import androidx.viewpager.widget.ViewPager
import li.yapp.sdk.R
import li.yapp.sdk.jobs.MainScreen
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
        val catalog = main.openMore("Catalog") as YLProductFragment
        main.waitFor { catalog.adapter.listItems.isNotEmpty() }
        assertEquals(listOf("Linen shirt", "Denim jacket", "Canvas tote"), catalog.adapter.listItems.take(3).map { it.title })
        // Square tiles, three a row: the second product is the first row's middle photo.
        main.waitFor { catalog.listView.findViewById<View>(R.id.photo_1).isShown }
        catalog.listView.findViewById<View>(R.id.photo_1).performClick()

        main.waitFor { main.shown<YLProductDetailFragment>() != null }
        val page = main.shown<YLProductDetailFragment>()!!
        // The product's detail, opened at the tapped product, under the product's id.
        val entry = YLGsonUtil.gson().fromJson(page.requireArguments().getString("entry"), YLCommonEntry::class.java)
        assertEquals("k2", entry.id)
        assertTrue(entry.link[0].href, entry.link[0].href.endsWith("/api/tab/catalog/k2"))
        assertEquals(1, page.requireView().findViewById<ViewPager>(R.id.product_detail_pager).currentItem)
        assertEquals("Catalog", page.requireArguments().getString("NAVIGATION_TITLE"))
    }
}
