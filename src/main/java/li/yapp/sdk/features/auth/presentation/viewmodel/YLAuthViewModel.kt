/*
 * Holds every value the sign-in layout binds to as LiveData, so the view only observes and
 * forwards events. Field edits feed MediatorLiveData that enable the buttons and show the fields'
 * small buttons. Visibility values switch between the sign-in form and the two-step mail form.
 * Network calls go through request, which shows the loading indicator, blocks repeat taps while it
 * is up, and turns any exception into an error message. A successful sign-in is saved through
 * AuthenticationManager before signedIn turns true.
 */
package li.yapp.sdk.features.auth.presentation.viewmodel

import android.app.Application
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.features.auth.AuthenticationManager
import li.yapp.sdk.features.auth.data.YLAuthRepository

/**
 * The sign-in screen: id and password sign in; "forgot password" opens the mail form, which sends
 * the reset mail and then shows that it went out. The screen opens on a splash of the logo that
 * fades into the form ([onSplashProgress]).
 */
class YLAuthViewModel(application: Application, private val repository: YLAuthRepository) :
    AndroidViewModel(application) {
    /**
     * The design values below are read from this once, when the view model is created.
     */
    private val authData = repository.authData()

    val inputId = MutableLiveData("")
    val inputPassword = MutableLiveData("")
    val inputEmail = MutableLiveData("")
    val logoText = MutableLiveData(authData.design.logoText)
    val forgetPasswordOptionText = MutableLiveData(authData.design.forgetPasswordOptionText)
    val loginEnabled = MediatorLiveData<Boolean>().apply {
        // Recomputed whenever either field changes. Both sources start as "", so the first
        // observer of the mediator gets false at once.
        val update = { _: String? -> value = canLogin() }
        addSource(inputId, update)
        addSource(inputPassword, update)
    }
    /**
     * A mail address of only spaces disables sending. Sign-in, by contrast, needs a non-blank id
     * but accepts a password made of spaces.
     */
    val sendEnabled = MediatorLiveData<Boolean>().apply { addSource(inputEmail) { value = !it.isNullOrBlank() } }
    val loadingVisibility = MutableLiveData(View.GONE)
    val inputContainerVisibility = MutableLiveData(View.VISIBLE)
    val forgetContainerVisibility = MutableLiveData(View.GONE)
    val sendMailContainerVisibility = MutableLiveData(View.VISIBLE)
    val sendMailCompleteContainerVisibility = MutableLiveData(View.GONE)
    val splashContainerVisibility = MutableLiveData(View.VISIBLE)
    /**
     * Hidden when the configured forgot-password text is empty, so that app offers no reset.
     */
    val forgetPasswordOptionTextVisibility =
        MutableLiveData(if (authData.design.forgetPasswordOptionText.isEmpty()) View.GONE else View.VISIBLE)
    val idVisibility = MutableLiveData(View.VISIBLE)
    val passwordVisibility = MutableLiveData(View.VISIBLE)
    val logoImageUrl = MutableLiveData(authData.design.logoUrl)

    val splashContainerAlpha = MutableLiveData(1f)
    /**
     * The form starts invisible under the splash; onSplashProgress brings it up.
     */
    val inputContainerAlpha = MutableLiveData(0f)
    val inputAlpha = MutableLiveData(1f)
    val forgetContainerAlpha = MutableLiveData(1f)
    val sendMailContainerAlpha = MutableLiveData(1f)
    val sendMailCompleteContainerAlpha = MutableLiveData(1f)

    /**
     * Converts dp to pixels, dropping the fraction. At density 2.625, 48 dp gives 126 px and 4 dp
     * gives 10 px (10.5 truncated).
     */
    private fun dp(value: Int) = (value * getApplication<Application>().resources.displayMetrics.density).toInt()
    val logoMarginTop = MutableLiveData(dp(48))
    val idLabelMarginTop = MutableLiveData(dp(40))
    val idInputMarginTop = MutableLiveData(dp(4))
    val idUnderlineMarginTop = MutableLiveData(dp(4))
    val passwordLabelMarginTop = MutableLiveData(dp(24))
    val passwordInputMarginTop = MutableLiveData(dp(4))
    val passwordUnderlineMarginTop = MutableLiveData(dp(4))

    val loginButtonColor = MutableLiveData(authData.design.buttonColor)
    val sendButtonColor = MutableLiveData(authData.design.buttonColor)
    val loginButtonTextColor = MutableLiveData(ContextCompat.getColor(application, R.color.auth_button_text))
    val sendButtonTextColor = MutableLiveData(ContextCompat.getColor(application, R.color.auth_button_text))

    private val idFocused = MutableLiveData(false)
    private val passwordFocused = MutableLiveData(false)
    private val emailFocused = MutableLiveData(false)
    /** A field's clear (or show) button shows while the field has the focus and some text. */
    val idDeleteVisibility = buttonVisibility(inputId, idFocused)
    val passwordShowIconVisibility = buttonVisibility(inputPassword, passwordFocused)
    val emailDeleteVisibility = buttonVisibility(inputEmail, emailFocused)
    /** Whether the password shows as plain text. */
    val passwordShown = MutableLiveData(false)
    val passwordShowIcon: LiveData<Int> = passwordShown.map { if (it) R.drawable.ic_eye_off else R.drawable.ic_eye }
    /** Turns true on a tap on the background: the keyboard closes and no field keeps the focus. */
    val hideKeyboard = MutableLiveData(false)

    private val mutableErrorMessage = MutableLiveData<String?>()
    /** The last refusal or failure to show, null while there is none. */
    val errorMessage: LiveData<String?> = mutableErrorMessage
    private val mutableSignedIn = MutableLiveData(false)
    /** Turns true once the service accepted the id and password. */
    val signedIn: LiveData<Boolean> = mutableSignedIn

    private fun buttonVisibility(text: LiveData<String>, focused: LiveData<Boolean>) = MediatorLiveData<Int>().apply {
        // Reads both current values instead of the emitted one, so a change in either source
        // applies the same rule.
        val update = { _: Any? -> value = if (focused.value == true && !text.value.isNullOrEmpty()) View.VISIBLE else View.GONE }
        addSource(text, update)
        addSource(focused, update)
    }

    /** The splash fades into the form as [progress] runs from 0 to 1, and then goes. */
    fun onSplashProgress(progress: Float) {
        // For example, progress 0.25 gives the splash 0.75 and the form 0.25; the two alphas
        // always add up to 1.
        splashContainerAlpha.value = 1f - progress
        inputContainerAlpha.value = progress
        // The splash is hidden only at 1, which the animator's last frame and the recreated
        // activity both pass.
        if (progress >= 1f) splashContainerVisibility.value = View.GONE
    }

    fun onIdFocusChanged(hasFocus: Boolean) = idFocused.setValue(hasFocus)

    fun onPasswordFocusChanged(hasFocus: Boolean) = passwordFocused.setValue(hasFocus)

    fun onEmailFocusChanged(hasFocus: Boolean) = emailFocused.setValue(hasFocus)

    /**
     * A null value counts as hidden, so the first tap shows the password.
     */
    fun onPasswordShowClick() = passwordShown.setValue(passwordShown.value != true)

    /** The keyboard's action key signs in; false lets the keyboard close as usual. */
    fun onPasswordEditorAction(actionId: Int): Boolean {
        onLoginClick()
        return false
    }

    fun onEmailEditorAction(actionId: Int): Boolean {
        onSendClick()
        return false
    }

    /** Back closes the password mail form; elsewhere keys go on as usual. */
    fun onKey(keyCode: Int, event: KeyEvent): Boolean {
        // While the mail form is visible, both the key press and the release are consumed, but
        // only the release closes the form, so one press closes it once.
        if (keyCode != KeyEvent.KEYCODE_BACK || forgetContainerVisibility.value != View.VISIBLE) return false
        if (event.action == KeyEvent.ACTION_UP) onForgetCloseClick()
        return true
    }

    fun onBackgroundTouch(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) hideKeyboard.value = true
        // Returning false does not consume the touch, so it still reaches the views.
        return false
    }

    private fun canLogin() = !inputId.value.isNullOrBlank() && !inputPassword.value.isNullOrEmpty()

    fun onIdDeleteClick() = inputId.setValue("")

    fun onEmailDeleteClick() = inputEmail.setValue("")

    fun onLoginClick() {
        // Ignored while a request is running, so a second tap or the keyboard's action key doesn't
        // send a second sign-in.
        if (!canLogin() || loadingVisibility.value == View.VISIBLE) return
        request {
            // The id is trimmed, but the password is sent exactly as typed.
            val session = repository.login(inputId.value.orEmpty().trim(), inputPassword.value.orEmpty())
            if (session == null) {
                mutableErrorMessage.value = getApplication<Application>().getString(R.string.auth_login_error)
            } else {
                // Stores the sign-in and the mail address before signedIn turns true, which the
                // activity answers by restarting the app.
                AuthenticationManager(getApplication()).save(true, session.email)
                mutableSignedIn.value = true
            }
        }
    }

    fun onForgetClick() {
        // Resets the mail form to its first step, so a reopened form no longer shows the sent
        // notice from before.
        inputContainerVisibility.value = View.GONE
        sendMailContainerVisibility.value = View.VISIBLE
        sendMailCompleteContainerVisibility.value = View.GONE
        forgetContainerVisibility.value = View.VISIBLE
    }

    fun onForgetCloseClick() {
        // The mail form's step is left as it is; onForgetClick resets it the next time the form
        // opens.
        forgetContainerVisibility.value = View.GONE
        inputContainerVisibility.value = View.VISIBLE
    }

    fun onSendClick() {
        if (inputEmail.value.isNullOrBlank() || loadingVisibility.value == View.VISIBLE) return
        request {
            // Moves to the completion step only on a successful response; on failure the form
            // stays as typed so the user can retry.
            if (repository.sendPasswordMail(inputEmail.value.orEmpty().trim())) {
                sendMailContainerVisibility.value = View.GONE
                sendMailCompleteContainerVisibility.value = View.VISIBLE
            } else {
                mutableErrorMessage.value = getApplication<Application>().getString(R.string.auth_send_mail_error)
            }
        }
    }

    /** The shown error is dismissed, so a new view does not show it again. */
    fun onErrorMessageDismissed() {
        mutableErrorMessage.value = null
    }

    private fun request(block: suspend () -> Unit) {
        // Clears the previous error before the new request starts.
        mutableErrorMessage.value = null
        loadingVisibility.value = View.VISIBLE
        // viewModelScope runs on the main thread, so block can set LiveData values directly.
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                mutableErrorMessage.value = getApplication<Application>().getString(R.string.auth_network_error)
            } finally {
                // Runs after success, refusal and failure alike, which lifts the repeat-tap guard
                // in onLoginClick and onSendClick.
                loadingVisibility.value = View.GONE
            }
        }
    }
}
