/*
 * Drives YLAuthViewModel through sign-in and the password mail by setting its input fields,
 * calling its click handlers and reading its LiveData. The view model is built on first use over a
 * repository and remote data source that talk to a fresh server in each test. awaitAnswer pumps
 * the main looper until loadingVisibility stops being VISIBLE, and that is how the tests tell that
 * a request has been answered.
 */
package li.yapp.sdk.features.auth

import android.app.Application
import android.os.Looper
import android.view.View
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.auth.data.YLAuthRemoteDataSource
import li.yapp.sdk.features.auth.data.YLAuthRepository
import li.yapp.sdk.features.auth.data.api.mapper.AuthJSONMapper
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sign-in against the stand-in sign-in service (the view model level: the Application's DI graph is not built yet). */
@RunWith(RobolectricTestRunner::class)
class YLAuthViewModelTest {
    private val server = StandInServerProcess()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Built on first access and then shared by every step within one test.
     */
    private val viewModel: YLAuthViewModel by lazy {
        YLAuthViewModel(app, YLAuthRepository(YLAuthRemoteDataSource(server.service), AuthJSONMapper(app), server.service))
    }

    @After
    fun stop() = server.close()

    /**
     * Polls every 20 ms and idles the main looper so posted LiveData updates land, until loading
     * is no longer shown or 10 seconds pass. It does not fail on a timeout; the assertions after
     * it do.
     */
    private fun awaitAnswer() {
        val until = System.currentTimeMillis() + 10_000
        // do-while, so the looper is idled at least once even if loading never became VISIBLE.
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (viewModel.loadingVisibility.value == View.VISIBLE && System.currentTimeMillis() < until)
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneSignsIn() {
        viewModel.inputId.value = "member01"
        viewModel.inputPassword.value = "wrong"
        viewModel.onLoginClick()
        awaitAnswer()
        assertNotNull(viewModel.errorMessage.value)
        assertFalse(viewModel.signedIn.value!!)

        viewModel.inputPassword.value = "pass1234"
        viewModel.onLoginClick()
        awaitAnswer()
        assertNull(viewModel.errorMessage.value)
        assertTrue(viewModel.signedIn.value!!)
        // A successful sign-in stores the account email where AuthenticationManager reads it back.
        assertEquals("member01@example.com", AuthenticationManager(app).getEmail())
    }

    @Test
    fun loginNeedsAnIdAndAPassword() {
        // A blank id counts as missing, so a single space must still leave login disabled.
        viewModel.inputId.value = " "
        viewModel.inputPassword.value = "pass1234"
        // An observer is attached before reading, because a LiveData derived from others is only
        // updated while it is observed.
        viewModel.loginEnabled.observeForever {}
        assertFalse(viewModel.loginEnabled.value!!)
        viewModel.onLoginClick()
        // No request starts, so loading stays GONE and awaitAnswer is not needed.
        assertEquals(View.GONE, viewModel.loadingVisibility.value)
    }

    @Test
    fun thePasswordMailGoesOnlyToAKnownAddress() {
        viewModel.onForgetClick()
        viewModel.inputEmail.value = "nobody@example.com"
        viewModel.onSendClick()
        awaitAnswer()
        assertNotNull(viewModel.errorMessage.value)
        // An unknown address is refused and the send form stays visible; the second send from the
        // same form must then succeed.
        assertEquals(View.VISIBLE, viewModel.sendMailContainerVisibility.value)

        viewModel.inputEmail.value = "member01@example.com"
        viewModel.onSendClick()
        awaitAnswer()
        assertEquals(View.GONE, viewModel.sendMailContainerVisibility.value)
        assertEquals(View.VISIBLE, viewModel.sendMailCompleteContainerVisibility.value)
    }
}
