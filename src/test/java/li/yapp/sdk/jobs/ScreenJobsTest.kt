/*
 * Three jobs reached from More: filling Form2 and registering it, the free layout's cells and
 * link, and the PR detail's search. The form test enters text page by page, and leaving the zip
 * code fills the prefecture from the server. It picks a topic in the bottom sheet, goes back to
 * the list and registers there. It then reads the values the server recorded from its JSON state.
 * Lookups are lambdas or local functions that poll through MainScreen, because fragments and rows
 * appear only after the looper runs.
 */
package li.yapp.sdk.jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import li.yapp.sdk.R
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.features.form2.presentation.view.Form2InputPageFragment
import li.yapp.sdk.features.form2.presentation.view.Form2InputPagerFragment
import li.yapp.sdk.features.form2.presentation.view.Form2ListFragment
import li.yapp.sdk.features.freelayout.YLBioFragment
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioPrDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.features.news.presentation.view.YLPrDetailFragment
import li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.view.YLAutoCompleteTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Form2, the free layout and the PR detail opened from the main screen's More list. */
@RunWith(RobolectricTestRunner::class)
class ScreenJobsTest {
    private val main = MainScreen()

    @After
    fun stop() = main.close()

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun theFormsPagesSendWhatIsEnteredFromTheListsRegisterButton() {
        main.openMore("Form")
        // A lambda, so every call finds the list fragment and its RecyclerView as they are at that
        // moment, after going back too.
        val rows = { main.shown<Form2ListFragment>()!!.requireView().descendants().first { it is RecyclerView } as RecyclerView }
        main.waitFor { rows().childCount > 0 }
        main.tap(rows().getChildAt(2))
        main.waitFor { main.shown<Form2InputPagerFragment>() != null }
        val pager = main.shown<Form2InputPagerFragment>()!!
        fun page(index: Int): View {
            // A page counts as ready once the pager holds the page fragment whose "index" argument
            // matches and it has a view.
            main.waitFor { pager.childFragmentManager.fragments.any { it is Form2InputPageFragment && it.requireArguments().getInt("index") == index && it.view != null } }
            return pager.childFragmentManager.fragments.filterIsInstance<Form2InputPageFragment>().first { it.requireArguments().getInt("index") == index }.requireView()
        }
        fun fields(page: View) = page.descendants().filterIsInstance<TextInputLayout>()
        assertEquals("About you", pager.binding.title.text.toString())
        // zip pairs the first three fields with the three texts; any further fields are left
        // alone.
        fields(page(0)).zip(listOf("Yamada", "Hanako", "hanako@example.com")).forEach { (field, text) -> field.editText!!.setText(text) }
        // The zip code, once left, fills the address: the prefecture field shows the server's prefecture
        val (zip, city) = fields(page(0)).let { it[3].editText!! to it[4].editText!! }
        // Focus must be on the zip field while typing and then move away; the lookup runs on
        // leaving it.
        zip.requestFocus()
        zip.setText("100-0005")
        city.requestFocus()
        // Waits until the prefecture's selected items include "Tokyo".
        main.waitFor { "Tokyo" in MainScreen.texts(page(0).descendants().first { it.id == R.id.selected_items }) }
        // Idling lets the chosen prefecture be laid out before its width is read.
        main.idle()
        // In the narrow prefecture column the chosen prefecture is laid out wide enough to be read
        assertTrue(page(0).descendants().filterIsInstance<TextView>().first { it.id == R.id.selected_text && it.text == "Tokyo" }.width > 0)
        main.tap(pager.binding.btnNext)

        // The topic is chosen in its bottom sheet
        val second = page(1)
        // Focusing the topic's selected items opens the pager's bottom sheet of choices.
        second.descendants().first { it.id == R.id.selected_items }.requestFocus()
        main.idle()
        // The tap goes to the text's parent, the choice's row, rather than to the label.
        pager.binding.bottomSheet.descendants().filterIsInstance<TextView>().first { it.text == "An order" }.let { it.parent as View }.performClick()
        main.idle()
        assertTrue("An order" in MainScreen.texts(second.descendants().first { it.id == R.id.selected_items }))
        fields(second).last().editText!!.setText("Hello")
        // Entered from the list, the last page goes back to the list
        main.activity.onBackPressedDispatcher.onBackPressed()
        // The filled address lengthens the list: its footer is scrolled to
        main.waitFor { rows().run { scrollToPosition(adapter!!.itemCount - 1); findViewById<Button>(R.id.btn_register)?.isEnabled == true } }
        // Registering is done from the list's footer button, not from the pager.
        main.tap(rows().findViewById(R.id.btn_register))
        main.waitFor { main.server.state().contains("Hanako") }
        // The server's state is JSON; the first recorded form's "values" holds each field's
        // answers.
        val sent = JsonParser.parseString(main.server.state()).asJsonObject.getAsJsonArray("forms")[0].asJsonObject.getAsJsonObject("values")
        // Each value is a JSON array of strings; the topic is sent as "order" while its row reads
        // "An order".
        assertEquals(listOf("""["Hanako"]""", """["Tokyo"]""", """["order"]""", """["Hello"]"""), listOf("name.first", "address.prefecture", "topic", "message").map { sent[it].toString() })
    }

    @Test
    fun theFreeLayoutShowsItsCellsAndATappedCellOpensItsLink() {
        val bio = main.openMore("About") as YLBioFragment
        main.waitForText("Our story") { bio.view }
        val cells = bio.viewModel!!.cells.value!!
        // Five cells in this order: normal, search bar, two divided cells, then a carousel.
        assertEquals(listOf(YLBioNormalCell::class, YLBioSearchBarCell::class, YLBioDividedCell::class, YLBioDividedCell::class, YLBioCarouselCell::class), cells.map { it::class })
        // The first divided cell takes half the row's width.
        assertEquals(0.5f, cells[2].widthFraction)
        // The carousel holds two normal cells.
        assertEquals(listOf("New arrivals", "Coupons"), (cells[4] as YLBioCarouselCell).cells.map { (it as YLBioNormalCell).title })
        val shops = bio.binding.recyclerView.descendants().filterIsInstance<TextView>().first { it.text == "Shops" }
        // Tapping the "Shops" text opens the shop screen its cell links to.
        main.tap(shops)
        main.waitFor { main.shown<YLShopFragment>() != null }
    }

    @Test
    fun thePrDetailShowsItsRowsAndItsSearchOpensTheSearchScreen() {
        val pr = main.openMore("News") as YLPrDetailFragment
        main.waitFor { pr.adapter?.currentList?.isNotEmpty() == true }
        val cells = pr.adapter!!.currentList
        // The PR detail's first cell is a search bar, and the three news rows follow it.
        assertEquals(YLBioSearchBarCell::class, cells.first()::class)
        assertEquals(listOf("Spring sale starts", "New shop in Osaka", "App update"), cells.drop(1).map { (it as YLBioPrDividedCell).title })
        main.waitForText("New shop in Osaka") { pr.view }
        // The search bar renders the list's only auto-complete field.
        val search = pr.binding.recyclerView.descendants().filterIsInstance<YLAutoCompleteTextView>().single()
        main.tap(search)
        search.setText("sale")
        // The done action starts the search screen instead of searching in place.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        main.idle()
        val started = shadowOf(main.activity).nextStartedActivity
        assertEquals(YLPrSearchActivity::class.java.name, started?.component?.className)
        // The search screen gets its entry as JSON; its first link carries the list ("news") and
        // the word ("sale") as query parameters.
        val link = YLGsonUtil.gson().fromJson(started.getStringExtra("entry"), YLCommonEntry::class.java).link.first()
        assertTrue(link.href.endsWith("/api/tab/pr/search?url=news&q=sale"))

        // The search screen opens on the word's hits, with the word in its field; a new word is searched alone.
        val screen = Robolectric.buildActivity(YLPrSearchActivity::class.java, started).setup().get()
        main.waitForText("Spring sale starts") { screen.binding.list }
        assertEquals("sale", screen.binding.searchText.text.toString())
        // A new word replaces the old one; its search shows the Osaka shop's news.
        screen.binding.searchText.setText("osaka")
        screen.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        main.waitForText("New shop in Osaka") { screen.binding.list }
    }
}
