/*
 * Drives WelcomeActivityViewModel through setup and moveNextScreen over four links, collecting
 * each screen value in order. Consecutive text/html links are grouped into one Screen.Web, and the
 * JSON link becomes Screen.Native. EndOfScreen follows the last screen. Calling setup twice must
 * not double the screens, and by the end the native URL is in YLDefaultManager's loadedWelcomeUrl.
 */
package li.yapp.sdk.features.introduction

import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.features.introduction.presentation.viewmodel.WelcomeActivityViewModel
import li.yapp.sdk.features.introduction.presentation.viewmodel.WelcomeActivityViewModel.Screen
import li.yapp.sdk.model.gson.YLLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val links = listOf(
        YLLink("https://example.com/a", "text/html", "related", ""),
        YLLink("https://example.com/b", "text/html", "related", ""),
        YLLink("https://example.com/api/tab/bio/1", "application/json", "related", ""),
        YLLink("https://example.com/c", "text/html", "related", ""),
    )

    @Test
    fun htmlRunsShareAWebScreenAndASecondSetupAddsNoScreens() {
        val viewModel = WelcomeActivityViewModel(app)
        viewModel.setup(links, true)
        viewModel.setup(links, true)
        val shown = mutableListOf(viewModel.screen.value)
        // The initial value plus three moves gives four entries: Web with a and b, Native, Web
        // with c, then EndOfScreen.
        repeat(3) { viewModel.moveNextScreen(); shown += viewModel.screen.value }

        // Only the two Web screens pass the filter; their page counts of 2 and 1 show a and b
        // merged and c alone.
        assertEquals(listOf(2, 1), shown.filterIsInstance<Screen.Web>().map { it.pageLinks.size })
        assertEquals(Screen.Native("https://example.com/api/tab/bio/1"), shown[1])
        assertEquals(Screen.EndOfScreen, shown[3])
        assertTrue("https://example.com/api/tab/bio/1" in YLDefaultManager.getInstance(app).loadedWelcomeUrl)
    }
}
