/*
 * Builds LegalViewModel over LegalUseCase and LegalRepository on the server's service, then loads
 * two URLs in sequence on the same view model. The first load must give Success with two rows, the
 * first row's link, the rights text and the logo URL. The second, a 404 path, must give Error.
 */
package li.yapp.sdk.features.legal

import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.legal.data.LegalRepository
import li.yapp.sdk.features.legal.domain.usecase.LegalUseCase
import li.yapp.sdk.features.legal.presentation.LegalViewModel
import li.yapp.sdk.jobs.MainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The legal tab's document from the stand-in server (view model level: the fragment waits for the shared screen classes). */
@RunWith(RobolectricTestRunner::class)
class LegalViewModelTest {
    private val server = StandInServerProcess()
    private val base = server.base
    private val viewModel = LegalViewModel(LegalUseCase(LegalRepository(server.service)))

    @After
    fun stop() = server.close()

    /**
     * reloadData is asynchronous, so status is polled until it leaves Loading and the value
     * returned is the settled one.
     */
    private fun load(url: String): LegalViewModel.Status {
        viewModel.reloadData(url)
        MainScreen.waitUntil(10) { viewModel.status.value != LegalViewModel.Status.Loading }
        return viewModel.status.value
    }

    @Test
    fun theRowsCopyrightAndLogoLoadAndAMissingDocumentIsAnError() {
        val data = (load("$base/api/tab/legal/1") as LegalViewModel.Status.Success).data
        assertEquals(listOf("Terms of use", "Privacy policy"), data.feedItems.map { it.title })
        // Feed links are expected as absolute URLs under the server's base.
        assertEquals("$base/web/terms.html", data.feedItems.first().link.first().href)
        assertEquals("(c) 2026 Stand-in Shop Ltd.", data.rights)
        assertEquals("$base/asset/logo.png", data.logoUrl)

        assertTrue(load("$base/api/tab/legal/404") is LegalViewModel.Status.Error)
    }
}
