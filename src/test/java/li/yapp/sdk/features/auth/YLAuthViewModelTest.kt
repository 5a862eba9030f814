package li.yapp.sdk.features.auth

import android.app.Application
import android.os.Looper
import android.view.View
import java.io.File
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.auth.data.YLAuthRemoteDataSource
import li.yapp.sdk.features.auth.data.YLAuthRepository
import li.yapp.sdk.features.auth.data.api.mapper.AuthJSONMapper
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel
import li.yapp.sdk.model.api.YLService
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
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Sign-in against the stand-in sign-in service (the view model level: the Application's DI graph is not built yet). */
@RunWith(RobolectricTestRunner::class)
class YLAuthViewModelTest {
    private val server: Process = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, "--port", "0")
        .redirectErrorStream(true).start()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val viewModel: YLAuthViewModel by lazy {
        val port = server.inputStream.bufferedReader().readLine().removePrefix("listening on ").trim()
        val service = Retrofit.Builder().baseUrl("http://127.0.0.1:$port/")
            .addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson())).build().create(YLService::class.java)
        YLAuthViewModel(app, YLAuthRepository(YLAuthRemoteDataSource(service), AuthJSONMapper(app), service))
    }

    @After
    fun stop() {
        server.destroy()
    }

    private fun awaitAnswer() {
        val until = System.currentTimeMillis() + 10_000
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
        assertEquals("member01@example.com", AuthenticationManager(app).getEmail())
    }

    @Test
    fun loginNeedsAnIdAndAPassword() {
        viewModel.inputId.value = " "
        viewModel.inputPassword.value = "pass1234"
        viewModel.loginEnabled.observeForever {}
        assertFalse(viewModel.loginEnabled.value!!)
        viewModel.onLoginClick()
        assertEquals(View.GONE, viewModel.loadingVisibility.value)
    }

    @Test
    fun thePasswordMailGoesOnlyToAKnownAddress() {
        viewModel.onForgetClick()
        viewModel.inputEmail.value = "nobody@example.com"
        viewModel.onSendClick()
        awaitAnswer()
        assertNotNull(viewModel.errorMessage.value)
        assertEquals(View.VISIBLE, viewModel.sendMailContainerVisibility.value)

        viewModel.inputEmail.value = "member01@example.com"
        viewModel.onSendClick()
        awaitAnswer()
        assertEquals(View.GONE, viewModel.sendMailContainerVisibility.value)
        assertEquals(View.VISIBLE, viewModel.sendMailCompleteContainerVisibility.value)
    }
}
