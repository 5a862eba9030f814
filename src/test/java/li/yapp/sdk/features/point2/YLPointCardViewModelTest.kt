/*
 * Builds YLPointCardViewModel over YLPointCardRepository and the system CookieManager, with a uuid
 * and an isStart flag, and reads its LiveData once load settles. A member signed in through
 * server.signIn sees the card at HIGH brightness, with points and a barcode. Without sign-in, a
 * start load asks for login and resets brightness, and loading again exits at once. A 404 uuid
 * gives Error. onCellClick maps each LinkStyle to a Screen until onTransitionFinished returns to
 * PointCard.
 */
package li.yapp.sdk.features.point2

import android.webkit.CookieManager
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.jobs.MainScreen
import li.yapp.sdk.features.point2.data.YLPointCardRepository
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.value.CodeType
import li.yapp.sdk.features.point2.domain.value.LinkStyle
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel.BrightnessState
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel.Screen
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The point card's states from the stand-in server's document, and the screen a cell's link style opens. */
@RunWith(RobolectricTestRunner::class)
class YLPointCardViewModelTest {
    private val server = StandInServerProcess()
    private val base = server.base
    @After
    fun stop() = server.close()

    /**
     * uuid selects the card document, and the error test passes 404; each call builds a new view
     * model with its own state.
     */
    private fun viewModel(uuid: String = "1", isStart: Boolean = false) = YLPointCardViewModel(
        RuntimeEnvironment.getApplication(), YLPointCardRepository(server.service), CookieManager.getInstance(), uuid, isStart)

    /**
     * An extension, so load and the wait run on the given view model; it returns the state once it
     * has left Loading.
     */
    private fun YLPointCardViewModel.loaded(): State {
        load()
        MainScreen.waitUntil { state.value != State.Loading }
        return state.value!!
    }

    @Test
    fun aSignedInMemberSeesTheCardWithPointsAndCodesInFullBrightness() {
        // signIn must answer 200 before the card is loaded, so the load below runs as a signed-in
        // member.
        assertEquals(200, server.signIn("alice"))

        val viewModel = viewModel()
        assertTrue(viewModel.loaded() is State.Loaded)
        assertEquals(Screen.PointCard, viewModel.screen.value)
        assertEquals(BrightnessState.HIGH, viewModel.brightness.value)
        assertEquals(YLPointCardViewModel.Layout.Portrait, viewModel.layout.value)
        // Index 1 of the first group is expected to be the points component, with text 1,250 and
        // unit pt.
        val points = viewModel.firstGroup.value!!.components[1] as PointCardLayout.PointComponent
        assertEquals("1,250" to "pt", points.text to points.unit)
        assertEquals(CodeType.EAN13 to "1234567890128", viewModel.barcode.value!!.type to viewModel.barcode.value!!.pinCode)
        assertEquals(LinkStyle.FULL_SCREEN, viewModel.secondGroup.value!!.components[0].link.style)
    }

    @Test
    fun aMemberNotSignedInIsAskedToSignInOnceAndTheCardClosesWhenTheyComeBackSignedOut() {
        val viewModel = viewModel(isStart = true)
        assertTrue(viewModel.loaded() is State.Loaded)
        val login = viewModel.screen.value as Screen.NotLoggedIn
        assertEquals("$base/api/content/login", login.authInfo.loginUrl)
        assertEquals(BrightnessState.RESET, viewModel.brightness.value)

        // A second load on the same view model, still signed out, changes the screen to Exit with
        // immediately true instead of asking again.
        viewModel.loaded()
        assertEquals(Screen.Exit(immediately = true), viewModel.screen.value)
    }

    @Test
    fun aCardTheServerCannotAnswerIsAnError() {
        assertTrue(viewModel(uuid = "404").loaded() is State.Error)
    }

    @Test
    fun aCellOpensItsLinkAsItsStyleSays() {
        val viewModel = viewModel()
        // Each style is clicked in turn and the class of the resulting Screen is recorded; screen
        // is overwritten each time with no transition finished in between.
        val screens = LinkStyle.values().map { style ->
            viewModel.onCellClick(PointCardLayout.TextComponent(link = PointCardLayout.Link("$base/web/page.html", style)))
            viewModel.screen.value!!::class
        }
        // Four styles: the first opens full screen, the second a bottom sheet, and the last two
        // both launch an app.
        assertEquals(listOf(Screen.FullScreen::class, Screen.BottomSheet::class, Screen.AppLaunch::class, Screen.AppLaunch::class), screens)
        // Finishing the transition sets the screen back to PointCard.
        viewModel.onTransitionFinished()
        assertEquals(Screen.PointCard, viewModel.screen.value)
    }
}
