package li.yapp.sdk.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.FullScreenFragmentActivity
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.features.stampcard.presentation.view.YLScrollStampcardFragment
import li.yapp.sdk.features.stampcard.presentation.view.YLStampcardFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDescriptionFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment
import li.yapp.sdk.features.valvilia.presentation.view.dialog.YLCartDialog
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The EC list (its favourite, free-word search, filter with its category drill-down, a product's description and cart) and the stamp cards (paged newest first) with their code reader, each opened from the main screen's More list. */
@RunWith(RobolectricTestRunner::class)
class ScanAndStoreJobsTest {
    private val main = MainScreen()

    @After
    fun stop() = main.close()

    /** Opens the store from More; its list once it shows the server's products. */
    private fun openStore(): YLValviLiaListFragment {
        // The store's list only appears once its products arrive, so "Linen shirt" is waited for
        // across the whole window.
        main.openMore("Store")
        main.waitForText("Linen shirt")
        return main.shown()!!
    }

    /** Taps the store's first product; its detail once the product has loaded. */
    private fun openFirstProduct(): YLValviLiaDetailFragment {
        // find returns the first RecyclerView met in a depth-first walk of the store's view,
        // parents before children.
        val list = main.find(RecyclerView::class.java, openStore().requireView())!!
        // tap sends a down and an up at the row's centre through the root view, so the touch is
        // hit-tested as a finger's would be.
        main.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        // The detail fragment appears before its product; the test waits until its view model
        // holds the loaded detail.
        main.waitFor { main.shown<YLValviLiaDetailFragment>()?.viewModel?.detail?.value != null }
        return main.shown()!!
    }

    @Test
    fun moreOpensTheStoreWhoseFavouriteReachesTheServer() {
        val list = main.find(RecyclerView::class.java, openStore().requireView())!!
        // Taps only the first row's favourite button, not the row itself, so the detail does not
        // open.
        main.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.favorite))
        // The favourite counts as sent once the server's state text contains the quoted id "p1".
        main.waitFor { main.server.state().contains("\"p1\"") }
    }

    /**
     * This test and the rebuild test run on a tall 400×1600 dp screen; the others use the default
     * qualifiers.
     */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun aStoreProductsDetailOpensAndClosesItsDescriptionAndItsCartDialogOpensTheCartFromBuy() {
        val detail = openFirstProduct()
        main.tap(detail.requireView().findViewById(R.id.description_button))
        val description = main.shown<YLValviLiaDescriptionFragment>()!!.requireView()
        assertEquals("Linen shirt", description.findViewById<TextView>(R.id.description_title).text.toString())
        assertEquals("A linen shirt from our spring range.", description.findViewById<TextView>(R.id.description_body).text.toString())
        main.tap(description.findViewById(R.id.close_button))
        // shown only returns visible fragments, so null means the description is gone from the
        // screen.
        assertEquals(null, main.shown<YLValviLiaDescriptionFragment>())
        assertEquals(false, detail.isDescriptionShown)

        main.tap(detail.requireView().findViewById(R.id.cart_button))
        // single() also asserts that the cart dialog is the detail's only child fragment.
        val dialog = detail.childFragmentManager.fragments.single() as YLCartDialog
        // The dialog's window width must equal the message_dialog_width dimension in pixels.
        assertEquals(main.activity.resources.getDimensionPixelSize(R.dimen.message_dialog_width), dialog.dialog!!.window!!.attributes.width)
        dialog.dialog!!.findViewById<View>(R.id.buy_button_container).performClick()
        main.idle()
        // Buying dismisses the dialog before the cart page opens.
        assertEquals(false, dialog.isAdded)
        main.waitFor { main.shown<YLCustomDetailFragment>()?.webView?.url == "http://localhost:18080/web/page.html" }
    }

    @Test
    fun aCartDialogTheSystemRebuiltStillOpensTheCartFromBuy() {
        val detail = openFirstProduct()
        // As the fragment manager rebuilds it after the screen was recreated: no callback handed in.
        val dialog = YLCartDialog()
        // The null tag and the missing callback match a manager-rebuilt dialog; idle lets it
        // create its dialog, so dialog!! below holds.
        dialog.show(detail.childFragmentManager, null)
        main.idle()
        dialog.dialog!!.findViewById<View>(R.id.buy_button_container).performClick()
        main.idle()
        main.waitFor { main.shown<YLCustomDetailFragment>()?.webView?.url == "http://localhost:18080/web/page.html" }
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun theMainScreenRebuiltWhileAProductsDescriptionShowsComesUpAgain() {
        main.tap(openFirstProduct().requireView().findViewById(R.id.description_button))
        // As after a rotation: the screen and its fragments are rebuilt from the saved state.
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main.activity, it) }
        // setup(state) hands the saved bundle to the new activity, which restores its fragment
        // stack from it.
        val rebuilt = Robolectric.buildActivity(YLMainActivity::class.java).setup(state).get()
        main.idle()
        // The rebuilt content fragment must be visible, not only present.
        assertEquals(true, rebuilt.supportFragmentManager.findFragmentById(R.id.content)?.isVisible)
    }

    /** Builds the page the store started for a result, lets [use] work in it, and hands its result back to the store. */
    private fun runStartedPage(use: (FullScreenFragmentActivity) -> Unit) {
        // Takes the last start-for-result off the main activity's record, so each call sees the
        // next page.
        val started = shadowOf(main.activity).nextStartedActivityForResult
        val page = Robolectric.buildActivity(FullScreenFragmentActivity::class.java, started.intent).setup().get()
        use(page)
        // Whatever use did must have finished the page; otherwise it has no result to hand back.
        assertEquals(true, page.isFinishing)
        // Delivers the page's result code and intent back to the main activity, matched by the
        // started intent.
        shadowOf(main.activity).receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        main.idle()
    }

    /**
     * Null until the view model has product cells, which waitFor simply treats as not matching
     * yet.
     */
    private fun titles(store: YLValviLiaListFragment) = store.viewModel.productListCells.value?.map { it.title }

    @Test
    fun theStoresFreeWordSearchShowsTheProductsTheServerFindsForTheTypedWord() {
        val store = openStore()
        // Tapping the free-word field starts the search page for a result instead of editing in
        // place.
        main.tap(store.binding.freeWordEdit)
        runStartedPage { page ->
            val field = page.findViewById<EditText>(R.id.search_text)
            field.setText("coat")
            // The search action submits the word; the page finishes once it has.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            main.waitFor { page.isFinishing }
        }
        // The server finds only "Wool coat" for "coat".
        main.waitFor { titles(store) == listOf("Wool coat") }
        assertEquals("coat", store.binding.freeWordEdit.text.toString())
        // Opened again, the search shows the searched word at once
        main.tap(store.binding.freeWordEdit)
        // Cancelling here hands back a result too, and runStartedPage still requires the page to
        // finish.
        runStartedPage { page ->
            assertEquals("coat", page.findViewById<EditText>(R.id.search_text).text.toString())
            page.findViewById<View>(R.id.cancel_button).performClick()
        }
    }

    @Test
    fun theStoresFilterNarrowsTheListToTheCategoryChosenInItsDrillDown() {
        val store = openStore()
        main.tap(store.binding.filterButton)
        runStartedPage { page ->
            fun row(text: String): View {
                main.waitForText(text) { page.window.decorView }
                // startsWith tolerates extra text after the label; isShown skips the same label on
                // slid-away pages.
                return page.window.decorView.descendants().filterIsInstance<TextView>().first { it.text.startsWith(text) && it.isShown }
            }
            // The drill-down's rows act 200 ms after the tap and its pages slide.
            for (text in listOf("Category", "Clothing", "Tops")) {
                row(text).performClick()
                // One second of looper time covers the 200 ms delay and each page's slide.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }
            // After drilling down, the summary row reads "Category: tops".
            assertEquals(true, row("Category: tops").isShown)
            page.findViewById<View>(R.id.search_button).performClick()
        }
        // Only the two tops stay listed once the filter is applied.
        main.waitFor { titles(store) == listOf("Linen shirt", "Cotton tee") }
    }

    @Test
    fun moreOpensTheStampCardsWhoseScanStartsTheCodeReaderWhoseCodeStampsTheCard() {
        main.openMore("Stamp cards")
        // The card links arrive newest first: card 2 before card 1.
        main.waitFor { main.shown<YLScrollStampcardFragment>()!!.adapter?.links?.map { it.href } == listOf("http://localhost:18080/api/tab/stampcard/card/2", "http://localhost:18080/api/tab/stampcard/card/1") }
        // The footer's click listener is attached only after the card loads, so a tap before that
        // would do nothing.
        main.waitFor { main.shown<YLStampcardFragment>()?.footerLayout?.hasOnClickListeners() == true }
        val card = main.shown<YLStampcardFragment>()!!
        main.tap(card.footerLayout)
        val reader = shadowOf(main.activity).nextStartedActivityForResult
        // Scanning starts the code reader for a result; no reader runs, its result is handed in
        // below.
        assertEquals(YLBarcodeReaderActivity::class.java.name, reader.intent.component?.className)
        // The reader's result: a valid-code flag and a stamp URL naming card 2 and shop-7.
        val code = Intent().putExtra("EX_IS_VALID_BARCODE", true).putExtra("INTENT_RESULT_BARCODE", "http://localhost:18080/qr/stampcard/2/shop-7")
        shadowOf(main.activity).receiveResult(reader.intent, Activity.RESULT_OK, code)
        main.idle()
        // If no dialog appeared, the failure message shows the latest toast's text.
        val stamped = ShadowDialog.getLatestDialog() as AlertDialog? ?: throw AssertionError("no dialog; toast: " + ShadowToast.getTextOfLatestToast())
        stamped.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The server records shop-7's stamp under card "2".
        main.waitFor { main.server.state().contains("\"2\": [\"shop-7\"]") }
    }
}
