/*
 * Covers two search helpers. First, YLValviLiaFreeWordSearchViewModel reads history from an Orma
 * database, shows the 30 newest keywords, filters them by the text typed, and saves each searched
 * word. Second, YLValviLiaCategoryViewModel reports each user step through its callback, which
 * here appends to a list so the exact sequence of calls can be compared. A
 * YLValviLiaCategoryChildViewModel page is then built on the same parent to check which level a
 * page shows.
 */
package li.yapp.sdk.features.valvilia

import android.app.Application
import android.view.inputmethod.EditorInfo
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.valvilia.data.YLValviLiaFreeWordSearchRepository
import li.yapp.sdk.features.valvilia.data.db.YLValviLiaSearchHistory
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryChildViewModel
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryViewModel
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaFreeWordSearchViewModel
import li.yapp.sdk.model.database.OrmaHandler
import li.yapp.sdk.jobs.MainScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The free-word search's history and the category drill-down. */
@RunWith(RobolectricTestRunner::class)
class YLValviLiaSearchViewModelsTest {
    private val app = RuntimeEnvironment.getApplication() as Application

    @Test
    fun theLatestThirtyKeywordsAreShownFilteredAsTypedAndASearchSavesItsWord() {
        // A new database per test, so history from other tests cannot leak in.
        val db = OrmaDatabase.builder(app).build()
        (1..31).forEach { db.relationOfYLValviLiaSearchHistory().inserter().execute(YLValviLiaSearchHistory(keyword = "word$it", updatedAt = it.toLong())) }
        val viewModel = YLValviLiaFreeWordSearchViewModel(app.resources, YLValviLiaFreeWordSearchRepository(OrmaHandler(db)))

        // setup copies the parameter's free word into the text field.
        viewModel.setup(SearchParam(freeWord = "old"))
        assertEquals("old", viewModel.searchText.value)
        // Clearing the text loads the history; the list appears asynchronously, hence the wait.
        viewModel.searchText.value = ""
        MainScreen.waitUntil(10) { viewModel.histories.value.orEmpty().size == 30 }
        assertEquals(30, viewModel.histories.value!!.size)
        // Newest first; the 31st row, word1, falls outside the 30 kept.
        assertEquals("word31", viewModel.histories.value!!.first())
        viewModel.searchText.value = "word3"
        // The filter applies at once, with no wait: of word2…word31, only word31, word30 and word3
        // contain "word3", newest first.
        assertEquals(listOf("word31", "word30", "word3"), viewModel.histories.value)

        // The surrounding spaces are trimmed, so both the action and the stored keyword are
        // "linen".
        viewModel.searchText.value = "  linen "
        viewModel.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        MainScreen.waitUntil(10) { viewModel.action.value != null }
        assertEquals(YLValviLiaFreeWordSearchViewModel.Action.Search(SearchParam(freeWord = "linen")), viewModel.action.value)
        // The saved word becomes the newest history row.
        assertEquals("linen", db.relationOfYLValviLiaSearchHistory().selector().orderByUpdatedAtDesc().first().keyword)
    }

    /**
     * The id serves as value id and name, and the breadcrumb is the parent's crumb plus this id.
     */
    private fun category(id: String, crumb: List<String>, vararg children: QueryParamInfo.Category) =
        QueryParamInfo.Category(QueryParamInfo.Value(id, id), id, crumb + id, children.toList())

    @Test
    fun aCategoryWithChildrenIsEnteredALeafIsChosenAndBackFromTheFirstPageCloses() {
        // The tree is category → tops → shirts, plus a leaf bags under category.
        val shirts = category("shirts", listOf("category", "tops"))
        val tops = category("tops", listOf("category"), shirts)
        val root = category("category", emptyList(), tops, category("bags", listOf("category")))
        val calls = mutableListOf<String>()
        val parent = YLValviLiaCategoryViewModel(object : YLValviLiaCategoryViewModel.Callback {
            override fun changeParam(category: QueryParamInfo.SingleSelectionParam) { calls += "change ${category.value.id}" }
            override fun backCategory(position: Int) { calls += "back $position" }
            override fun goChild(parent: QueryParamInfo.SingleSelectionParam) { calls += "child ${parent.value.id}" }
            override fun closeCategory() { calls += "close" }
        })
        parent.setup(root)
        // tops has a child, so selecting it opens a child page; shirts is a leaf, so selecting it
        // changes the parameter.
        parent.selectCategory(tops, true)
        parent.selectCategory(shirts, true)
        // Going back from position -1 closes the category screen instead of calling backCategory.
        parent.backCategory(-1)
        assertEquals(listOf("child tops", "change shirts", "close"), calls)
        // The leaf chosen last stays the selection after closing.
        assertEquals(shirts, parent.selectedCategory.value)

        // The second page shows the level the selection's breadcrumb passes through.
        val page = YLValviLiaCategoryChildViewModel(app, "Category", root, 1, parent)
        page.lastCategory = shirts
        page.setup(SearchSelectionAppearance(0, 0), parent)
        page.updateCategories()
        // With shirts' breadcrumb category → tops → shirts, page 1 shows the tops level, whose
        // only child is shirts.
        assertEquals("tops", page.categoryTitle.value)
        assertEquals(listOf("shirts"), page.childCategory.value!!.map { it.category.value.id })
    }
}
