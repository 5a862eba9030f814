/*
 * Runs YLPrSearchViewModel against the server with a real repository and an Orma-backed history. A
 * search moves state to SEARCH_RESULT with cells. Clicking a hit sends its link to
 * Callback.redirect and keeps it in the history, which reloadHistory later shows under state
 * HISTORY. The server lives in the companion, so both tests share it and it is closed once after
 * all of them.
 */
package li.yapp.sdk.features.news

import android.os.Looper
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.news.data.YLPrSearchHistoryLocalDataSource
import li.yapp.sdk.features.news.data.YLPrSearchRepository
import li.yapp.sdk.features.news.domain.entity.YLPrSearchCell.CellType
import li.yapp.sdk.features.news.domain.usecase.YLPrSearchUseCase
import li.yapp.sdk.features.news.presentation.viewmodel.YLPrSearchViewModel
import li.yapp.sdk.features.news.presentation.viewmodel.YLPrSearchViewModel.State
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.model.gson.YLLink
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The PR search against the stand-in server: hits for a keyword, and the hit opened kept in the history. */
@RunWith(RobolectricTestRunner::class)
class YLPrSearchViewModelTest {
    companion object {
        private val server = StandInServerProcess()

        @JvmStatic
        @AfterClass
        fun stop() = server.close()
    }

    private val application = RuntimeEnvironment.getApplication() as BaseApplication
    private val viewModel = YLPrSearchViewModel(
        YLPrSearchUseCase(
            application, YLPrSearchRepository(server.service),
            YLPrSearchHistoryLocalDataSource(OrmaDatabase.builder(application).build())
        )
    ).apply { url = server.base + "/api/tab/pr/search?q=" }

    /**
     * Idles the main looper in 20 ms steps until state equals the target or 5000 ms pass. It
     * returns quietly on timeout, so callers assert the state themselves.
     */
    private fun idleUntil(state: State) {
        val until = System.currentTimeMillis() + 5000
        while (viewModel.state.value != state && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aHitOpenedFromTheSearchIsKeptInTheHistoryOfItsSearch() {
        val opened = mutableListOf<YLLink>()
        viewModel.callback = object : YLPrSearchViewModel.Callback {
            override fun redirect(link: YLLink) {
                opened.add(link)
            }
        }
        viewModel.search("osaka")
        idleUntil(State.SEARCH_RESULT)
        val hit = viewModel.cells.value!!.single()
        assertEquals("New shop in Osaka", hit.title)
        assertEquals(CellType.SEARCH_RESULT, hit.cellType)

        // The redirect must have happened by the time onClick returns, since opened is read
        // without idling; the href is expected resolved against the server base.
        hit.onClick()
        assertEquals(server.base + "/web/page.html", opened.single().href)

        val until = System.currentTimeMillis() + 5000
        // The history write may land after the click, so reloadHistory is retried until a cell
        // appears or 5000 ms pass.
        do {
            viewModel.reloadHistory()
            idleUntil(State.HISTORY)
        } while (viewModel.cells.value!!.isEmpty() && System.currentTimeMillis() < until)
        val history = viewModel.cells.value!!.single()
        assertEquals(CellType.HISTORY, history.cellType)
        assertEquals("New shop in Osaka", history.title)
        assertEquals(server.base + "/web/page.html", history.link?.href)
    }

    @Test
    fun aSearchTheServerCannotAnswerIsAnError() {
        // A path the server cannot answer, so the search must end in ERROR rather than
        // SEARCH_RESULT.
        viewModel.url = server.base + "/api/tab/pr/none?q="
        viewModel.search("sale")
        idleUntil(State.ERROR)
        assertEquals(State.ERROR, viewModel.state.value)
    }
}
