/*
 * Checks what AtomViewModel shows after a resume: the page's blueprint when the page loads, and a
 * server-error blueprint when the page is missing. shown builds a view model for one page id,
 * using the shared server's use case and a blueprint mapper that records only the page id. It
 * resumes the view model with a bare lifecycle owner and waits for the first view hierarchy that
 * is not the progress blueprint.
 */
package li.yapp.sdk.features.atom

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.core.presentation.extension.FragmentErrorViewErrorType
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage
import li.yapp.sdk.features.atom.presentation.entity.ErrorViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ProgressViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomViewModel
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ViewBlueprintMapper
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The atom screen's state on each resume: progress, then the page's blueprint or an error. */
@RunWith(RobolectricTestRunner::class)
class AtomViewModelTest {
    companion object {
        /**
         * Shared by both tests and closed once after the class.
         */
        private val server = StandInServerProcess()

        @JvmStatic
        @AfterClass
        fun stop() = server.close()
    }

    /**
     * Carries only the page id, so equality shows which page was mapped.
     */
    private data class PageBlueprint(val id: String) : ViewBlueprint

    private fun shown(id: String): ViewBlueprint {
        // Expects a BasicPage; the cast throws for any other object.
        val pageMapper = object : ViewBlueprintMapper {
            override fun mapToBlueprint(atomObject: AtomObject) = PageBlueprint((atomObject as BasicPage).id)
        }
        val viewModel = AtomViewModel(
            id, RuntimeEnvironment.getApplication() as BaseApplication, Router(YLGsonUtil.gson()), YLAnalytics,
            fetchPageUseCase(server.service), mapOf(BasicPage::class.java to javax.inject.Provider<ViewBlueprintMapper> { pageMapper })
        )
        // A minimal owner whose lifecycle registry stays in its initial state.
        viewModel.onResume(object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        })
        // Skips progress emissions and takes the first other one within 10 seconds.
        return runBlocking { withTimeout(10_000) { viewModel.getViewHierarchy().first { it != ProgressViewBlueprint } } }
    }

    @Test
    fun showsTheLoadedPage() {
        // The served page 1 maps to the id page-1.
        assertEquals(PageBlueprint("page-1"), shown("1"))
    }

    @Test
    fun aPageTheServerLacksIsAServerError() {
        // An id the server does not have must turn into the server-error blueprint rather than a
        // thrown exception.
        assertEquals(ErrorViewBlueprint(FragmentErrorViewErrorType.ServerError), shown("none"))
    }
}
