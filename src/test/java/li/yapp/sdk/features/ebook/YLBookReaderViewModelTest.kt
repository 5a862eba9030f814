/*
 * Loads books into YLBookReaderViewModel and YLBookViewModel from one server shared by the class.
 * It checks how pager positions map to page numbers for each binding direction and orientation.
 * reader builds a view model for a book id, waits until its state leaves Loading, and keeps
 * isLastPage observed so it follows later pager moves. PageIndicatorFunction applied to the view
 * model gives the page label or a pager position.
 */
package li.yapp.sdk.features.ebook

import android.app.Activity
import ebook.pager.PageIndicatorFunction
import li.yapp.sdk.features.ebook.data.repository.YLBookReaderRepository
import li.yapp.sdk.features.ebook.data.repository.YLBookRepository
import li.yapp.sdk.features.ebook.domain.entity.YLBookData
import li.yapp.sdk.features.ebook.domain.entity.YLBookPagesData.BindingDirection
import li.yapp.sdk.features.ebook.domain.usecase.YLBookReaderUseCase
import li.yapp.sdk.features.ebook.domain.usecase.YLBookUseCase
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagePosition
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagerPosition
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel.State
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.jobs.MainScreen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The book series and the reader, loaded from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class YLBookReaderViewModelTest {
    /**
     * Shared by every test and closed once after the class.
     */
    companion object {
        private val server = StandInServerProcess()

        @JvmStatic
        @AfterClass
        fun stop() = server.close()
    }

    private fun reader(book: String): YLBookReaderViewModel {
        val viewModel = YLBookReaderViewModel(
            RuntimeEnvironment.getApplication(), YLBookReaderUseCase(YLBookReaderRepository(server.service))
        )
        // The activity is created as an object but not started, and it is only handed to loadData.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The id doubles as the title and builds the pages URL, so an unknown id such as none
        // points at a path with no book behind it.
        viewModel.loadData(activity, YLBookData(book, book, server.base + "/api/tab/book/pages/" + book, ""))
        // Any settled state counts, Loaded or Error, so the missing-book test waits here as well.
        MainScreen.waitUntil(10) { viewModel.state.value !is State.Loading }
        // Keeps isLastPage active, because without an observer its value may not follow pager
        // changes.
        viewModel.isLastPage.observeForever {}
        return viewModel
    }

    @Test
    fun aBookBoundOnTheRightOpensAtThePagersEndAndRecommendsTheNextBook() {
        val viewModel = reader("b1")
        val state = viewModel.state.value as State.Loaded
        assertEquals(BindingDirection.Right, state.bindingDirection)
        assertEquals("Recipe Book", state.recommendBook?.title)
        assertEquals(3, viewModel.pagerPageCount)
        // A right-bound book of three pages opens at pager slot 2, the last slot, which holds page
        // 1 of 3 and is not the last page.
        assertEquals(PagerPosition(2), viewModel.pagerPosition.value)
        assertFalse(viewModel.isLastPage.value!!)
        assertEquals("1/3", PageIndicatorFunction(viewModel, 0).apply(null))

        // Slot 0 gives page index 2 of 3. Right binding reverses the order, so slot = count - 1 -
        // page, here 0 = 3 - 1 - 2.
        viewModel.pagerPosition.value = PagerPosition(0)
        assertEquals(PagePosition(2), viewModel.currentPagePosition.value)
        assertTrue(viewModel.isLastPage.value!!)
        assertEquals("3/3", PageIndicatorFunction(viewModel, 0).apply(null))
        // With argument 1 the function returns the pager position instead of a label.
        assertEquals(PagerPosition(0), PageIndicatorFunction(viewModel, 1).apply(null))
    }

    @Test
    fun landscapeShowsTwoPagesAnItemAndKeepsThePage() {
        val viewModel = reader("b2")
        assertEquals(BindingDirection.Left, (viewModel.state.value as State.Loaded).bindingDirection)
        // Portrait slot 2 of a left-bound book; turning to landscape must keep the same page in
        // view.
        viewModel.pagerPosition.value = PagerPosition(2)
        viewModel.isLandscape = true
        // In landscape two pages share a pager item, so the book needs two items and slot 2
        // becomes 2 / 2 = 1, the last item.
        assertEquals(2, viewModel.pagerPageCount)
        assertEquals(PagerPosition(1), viewModel.pagerPosition.value)
        assertTrue(viewModel.isLastPage.value!!)
    }

    @Test
    fun aMissingBookIsAnError() {
        // A pages URL with no book behind it ends in State.Error rather than an exception.
        assertEquals(State.Error, reader("none").state.value)
    }

    @Test
    fun selectingABookOpensItsDetailAndNoPositionOutsideTheSeries() {
        val opened = mutableListOf<String>()
        val viewModel = YLBookViewModel(YLBookUseCase(YLBookRepository(server.service)))
        val callback = object : YLBookViewModel.Callback {
            override fun moveBookDetail(link: YLLink, title: String, skipThis: Boolean) {
                opened.add(link.href)
            }
            override fun sendScreenTracking(title: String?, id: String?) {}
            override fun showReloadDataError() {}
        }
        viewModel.callback = callback
        viewModel.reloadData(server.base + "/api/tab/book/1")
        MainScreen.waitUntil(10) { viewModel.layoutData.value != null }
        // Indexes -1 and 2 fall outside the series and open nothing, and only index 1 opens the
        // detail of b2.
        viewModel.selectBook(-1)
        viewModel.selectBook(2)
        viewModel.selectBook(1)
        assertEquals(listOf(server.base + "/api/tab/book/detail/b2"), opened)
    }
}
