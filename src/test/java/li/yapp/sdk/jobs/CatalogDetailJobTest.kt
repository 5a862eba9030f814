package li.yapp.sdk.jobs

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import li.yapp.sdk.R
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.catalog.presentation.view.YLProductDetailFragment
import li.yapp.sdk.features.catalog.presentation.view.YLProductDetailVerticalFragment
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment
import li.yapp.sdk.model.gson.YLCommonEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The catalog, opened from More, lists its products; a tapped one opens its detail at that product, which pages through the catalog's products. */
@RunWith(RobolectricTestRunner::class)
class CatalogDetailJobTest {
    private val main = MainScreen()

    /**
     * Every MainScreen opens the same fixed port, so the server is closed after each test.
     */
    @After
    fun stop() = main.close()

    @Test
    fun aTappedProductShowsItsDetailSwipesToTheNextAndDialsTheShopAfterAsking() {
        // openMore taps the last tab (index 4) as More, then the row titled "Catalog", and returns
        // the innermost visible fragment.
        val catalog = main.openMore("Catalog") as YLProductFragment
        main.waitFor { catalog.adapter.listItems.isNotEmpty() }
        assertEquals(listOf("Linen shirt", "Denim jacket", "Canvas tote"), catalog.adapter.listItems.take(3).map { it.title })
        // Square tiles, three a row: the second product is the first row's middle photo.
        catalog.adapter.getView(0, null, catalog.listView)!!.findViewById<ImageView>(R.id.photo_1).performClick()
        main.waitFor { main.shown<YLProductDetailFragment>() != null }
        val detail = main.shown<YLProductDetailFragment>()!!
        // The product's detail, opened at the tapped product, under the product's id.
        val entry = YLGsonUtil.gson().fromJson(detail.requireArguments().getString("entry"), YLCommonEntry::class.java)
        assertEquals("k2", entry.id)
        // The href is the failure message, so a wrong link is printed.
        assertTrue(entry.link[0].href, entry.link[0].href.endsWith("/api/tab/catalog/k2"))
        assertEquals("Catalog", detail.requireArguments().getString("NAVIGATION_TITLE"))
        val pager = detail.requireView().findViewById<ViewPager>(R.id.product_detail_pager)
        // Index 1 is the tapped second product, so the pager opens on it rather than on the first.
        assertEquals(1, pager.currentItem)
        MainScreen.layOut(pager)
        // A lambda, so each call fetches the page for whatever item is current at that moment.
        val page = { (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, pager.currentItem) as YLProductDetailVerticalFragment }
        main.waitForText("Washed indigo.") { page().view }

        pager.beginFakeDrag()
        // A leftward drag of 800 of the 1080 laid-out pixels; released, it settles on the third
        // product, index 2.
        pager.fakeDragBy(-800f)
        pager.endFakeDrag()
        assertEquals(2, pager.currentItem)
        main.waitForText("Carries a lot.") { page().view }

        val rows = page().requireView() as ListView
        main.waitFor { rows.adapter.count == 4 }
        // The fourth row asks before dialling; the alert's positive button confirms.
        rows.adapter.getView(3, null, rows).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.idle()
        val dial = shadowOf(main.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:0312345678"), dial.action to dial.data)
    }
}
