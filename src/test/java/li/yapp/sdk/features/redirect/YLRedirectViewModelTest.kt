/*
 * Builds a fresh YLRedirectViewModel for each URL, records what its callback reports, and waits
 * for that result. A redirect link answered with 302 passes its Location to redirect. An atom
 * link, which gets a different answer, goes to showReloadDataError, recorded as the text error.
 */
package li.yapp.sdk.features.redirect

import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.redirect.data.YLRedirectRepository
import li.yapp.sdk.features.redirect.presentation.viewmodel.YLRedirectViewModel
import li.yapp.sdk.jobs.MainScreen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The redirect tab asks its link where it leads and hands the Location on, or reports an error. */
@RunWith(RobolectricTestRunner::class)
class YLRedirectViewModelTest {
    companion object {
        private val server = StandInServerProcess()

        @JvmStatic
        @AfterClass
        fun stop() = server.close()
    }

    /**
     * result starts null, and the wait ends when either callback sets it; orEmpty turns a timeout
     * into an empty string, which fails both assertions.
     */
    private fun resultOf(url: String): String {
        var result: String? = null
        val viewModel = YLRedirectViewModel(YLRedirectRepository(server.service))
        viewModel.callback = object : YLRedirectViewModel.Callback {
            override fun redirect(location: String) { result = location }
            override fun showReloadDataError() { result = "error" }
        }
        viewModel.reloadData(url)
        MainScreen.waitUntil(10) { result != null }
        return result.orEmpty()
    }

    @Test
    fun followsTheLocationOfA302() {
        assertEquals(server.base + "/api/tab/atom/1", resultOf(server.base + "/api/tab/redirect/1"))
    }

    @Test
    fun anAnswerOtherThanA302IsAnError() {
        assertEquals("error", resultOf(server.base + "/api/tab/atom/1"))
    }
}
