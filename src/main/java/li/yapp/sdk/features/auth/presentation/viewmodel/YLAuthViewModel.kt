package li.yapp.sdk.features.auth.presentation.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.features.auth.AuthenticationManager
import li.yapp.sdk.features.auth.data.YLAuthRepository

/**
 * The sign-in screen: id and password sign in; "forgot password" opens the mail form, which sends
 * the reset mail and then shows that it went out.
 */
class YLAuthViewModel(application: Application, private val repository: YLAuthRepository) :
    AndroidViewModel(application) {
    private val authData = repository.authData()

    val inputId = MutableLiveData("")
    val inputPassword = MutableLiveData("")
    val inputEmail = MutableLiveData("")
    val logoText = MutableLiveData(authData.design.logoText)
    val forgetPasswordOptionText = MutableLiveData(authData.design.forgetPasswordOptionText)
    val loginEnabled = MediatorLiveData<Boolean>().apply {
        val update = { _: String? -> value = canLogin() }
        addSource(inputId, update)
        addSource(inputPassword, update)
    }
    val sendEnabled = MediatorLiveData<Boolean>().apply { addSource(inputEmail) { value = !it.isNullOrBlank() } }
    val loadingVisibility = MutableLiveData(View.GONE)
    val inputContainerVisibility = MutableLiveData(View.VISIBLE)
    val forgetContainerVisibility = MutableLiveData(View.GONE)
    val sendMailContainerVisibility = MutableLiveData(View.VISIBLE)
    val sendMailCompleteContainerVisibility = MutableLiveData(View.GONE)

    private val mutableErrorMessage = MutableLiveData<String?>()
    /** The last refusal or failure to show, null while there is none. */
    val errorMessage: LiveData<String?> = mutableErrorMessage
    private val mutableSignedIn = MutableLiveData(false)
    /** Turns true once the service accepted the id and password. */
    val signedIn: LiveData<Boolean> = mutableSignedIn

    private fun canLogin() = !inputId.value.isNullOrBlank() && !inputPassword.value.isNullOrEmpty()

    fun onIdDeleteClick() = inputId.setValue("")

    fun onEmailDeleteClick() = inputEmail.setValue("")

    fun onLoginClick() {
        if (!canLogin() || loadingVisibility.value == View.VISIBLE) return
        request {
            val session = repository.login(inputId.value.orEmpty().trim(), inputPassword.value.orEmpty())
            if (session == null) {
                mutableErrorMessage.value = getApplication<Application>().getString(R.string.auth_login_error)
            } else {
                AuthenticationManager(getApplication()).save(true, session.email)
                mutableSignedIn.value = true
            }
        }
    }

    fun onForgetClick() {
        inputContainerVisibility.value = View.GONE
        sendMailContainerVisibility.value = View.VISIBLE
        sendMailCompleteContainerVisibility.value = View.GONE
        forgetContainerVisibility.value = View.VISIBLE
    }

    fun onForgetCloseClick() {
        forgetContainerVisibility.value = View.GONE
        inputContainerVisibility.value = View.VISIBLE
    }

    fun onSendClick() {
        if (inputEmail.value.isNullOrBlank() || loadingVisibility.value == View.VISIBLE) return
        request {
            if (repository.sendPasswordMail(inputEmail.value.orEmpty().trim())) {
                sendMailContainerVisibility.value = View.GONE
                sendMailCompleteContainerVisibility.value = View.VISIBLE
            } else {
                mutableErrorMessage.value = getApplication<Application>().getString(R.string.auth_send_mail_error)
            }
        }
    }

    private fun request(block: suspend () -> Unit) {
        mutableErrorMessage.value = null
        loadingVisibility.value = View.VISIBLE
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                mutableErrorMessage.value = getApplication<Application>().getString(R.string.auth_network_error)
            } finally {
                loadingVisibility.value = View.GONE
            }
        }
    }
}
