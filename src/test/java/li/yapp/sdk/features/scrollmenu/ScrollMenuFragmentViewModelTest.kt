/*
 * Loads the scroll menu through ScrollMenuFragmentViewModel, GetScrollMenuDataUseCase and
 * ScrollMenuDataRepository. The request function handed to reloadData is written here: a GET on
 * the server's OkHttp client, with the body parsed by Gson into YLScrollMenuJSON inside a
 * StateCacheResponse. Success yields UiState.Success with pages and parsed colours. A non-2xx
 * status throws inside runCatching and must end as UiState.Error. The server lives in the
 * companion and is shared by both tests.
 */
package li.yapp.sdk.features.scrollmenu

import android.app.Application
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import li.yapp.sdk.core.rx.request.StateCacheResponse
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.scrollmenu.data.ScrollMenuDataRepository
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.data.api.mapper.ScrollMenuDataMapper
import li.yapp.sdk.features.scrollmenu.domain.usecase.GetScrollMenuDataUseCase
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel.UiState
import li.yapp.sdk.jobs.MainScreen
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scroll menu's pages and colours, loaded from the stand-in server (the request the screen binds is a plain GET here). */
@RunWith(RobolectricTestRunner::class)
class ScrollMenuFragmentViewModelTest {
    companion object {
        private val server = StandInServerProcess()

        @JvmStatic
        @AfterClass
        fun stop() = server.close()
    }

    private val application = RuntimeEnvironment.getApplication()
    private val viewModel = ScrollMenuFragmentViewModel(
        application, GetScrollMenuDataUseCase(ScrollMenuDataRepository(application, ScrollMenuDataMapper(application)))
    )

    private fun load(url: String): UiState {
        // The lambda gets the URL to fetch and returns a Result, so failures reach the view model
        // as values rather than thrown exceptions.
        viewModel.reloadData(url) { u ->
            runCatching {
                server.client.newCall(Request.Builder().url(u).build()).execute().use { response ->
                    check(response.isSuccessful) { "HTTP ${response.code}" }
                    StateCacheResponse(YLGsonUtil.gson().fromJson(response.body!!.string(), YLScrollMenuJSON::class.java))
                }
            }
        }
        // Waits until the state has left both Initial and Loading.
        MainScreen.waitUntil(10) { viewModel.uiState.value.let { it !is UiState.Initial && it !is UiState.Loading } }
        return viewModel.uiState.value
    }

    @Test
    fun showsThePagesAndColoursOfTheMenu() {
        val data = (load(server.base + "/api/tab/scrollmenu/1") as UiState.Success).data
        assertEquals("News", data.items[0].title)
        // Colours arrive as hex text and are compared as parsed ints; the text colour is expected
        // to be white.
        assertEquals(Color.parseColor("#1565c0"), data.backgroundColor)
        assertEquals(Color.WHITE, data.textColor)
        // getSuccessData must return the same data the Success state holds.
        assertEquals(data, viewModel.getSuccessData())
    }

    @Test
    fun aFailedRequestIsAnError() {
        assertTrue(load(server.base + "/api/tab/scrollmenu/none") is UiState.Error)
    }
}
