/*
 * Sends a form's input values through the repository and turns the result into view model state
 * and screen changes. On success it stores the registration flag, cookies, web form autocomplete
 * settings, marketing contact data and member id. It then shows the complete page and, two seconds
 * later, posts an exit. On a server error it replaces the error messages for each component and
 * posts the summary message. HTTP and other exceptions post a localized error message, while
 * cancellation is rethrown.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.core.domain.entity.Cookie
import li.yapp.sdk.features.form2.data.Form2Repository
import li.yapp.sdk.support.YLMarketingCloud
import retrofit2.HttpException

/**
 * This is a suspend function because of the delay on the success path. If the calling scope is
 * cancelled during that delay, the Exit screen is never posted.
 */
internal suspend fun Form2ViewModel.sendInputValuesAndNotify(formId: String, inputValues: List<Form2Repository.InputValue>) {
    try {
        when (val reqResult: Form2Repository.SendInputValuesResult = form2Repository.sendInputValues(formId, inputValues)) {
            is Form2Repository.SendInputValuesResult.Success -> {
                if (reqResult.registered) {
                    defaultManager.setRegistered()
                }
                // Set Cookies
                if (reqResult.cookies.isNotEmpty()) {
                    reqResult.cookies.forEach { cookie: Cookie ->
                        cookieManager.setCookie(cookie.url, cookie.value)
                    }
                    // flush persists the cookies set above, and it runs only when at least one
                    // cookie was received.
                    cookieManager.flush()
                }
                // webview auto complete
                webFormAutoCompleteRepository.setEncryptionSettings(reqResult.webFormAutoCompleteSetting.encryptionSettings)
                webFormAutoCompleteRepository.saveSettings(reqResult.webFormAutoCompleteSetting.items)
                // salesforce
                reqResult.salesForce?.let {
                    YLMarketingCloud.setContactKey(it.subscriberKey)
                    YLMarketingCloud.setAttributes(it.attributes)
                }
                // external member id
                if (reqResult.memberId.isNotEmpty()) {
                    defaultManager.setExternalMemberId(reqResult.memberId)
                }

                // 送信成功の通知
                mutableState.postValue(Form2ViewModel.State.InputValueSent)
                // 完了画面へ遷移
                val layoutInfo = data.value ?: throw IllegalStateException()
                // This uses the layout read just above it. A null data.value throws
                // IllegalStateException, which the last catch block reports as the network error.
                mutableScreen.postValue(Form2ViewModel.Screen.Complete(layoutInfo.completePage, layoutInfo.appearance.complete))
                // 終了
                delay(2000)
                // Because of the delay, the Exit screen with the server's next screen URL follows
                // Complete after two seconds.
                mutableScreen.postValue(Form2ViewModel.Screen.Exit(reqResult.nextScreenUrl))
            }
            is Form2Repository.SendInputValuesResult.ServerError -> {
                // Every existing server error set is cleared first, so components the server no
                // longer flags lose their old message.
                serverErrorMessages.values.forEach { it.value = emptySet() }
                reqResult.errorInfo.messageForInputs.forEach { component ->
                    val liveData: MutableLiveData<Set<String>> = serverErrorMessages.getOrPut(component.key) { MutableLiveData(emptySet()) }
                    // If the server sends two messages for the same key, the later one replaces
                    // the earlier one.
                    liveData.value = setOf(component.message)
                }

                mutableState.postValue(Form2ViewModel.State.InputValueSendError(reqResult.errorInfo.summaryMessage))
            }
            else -> // noop
                Unit
        }
    } catch (exception: HttpException) {
        // HTTP failures are reported with the server error string.
        mutableState.postValue(
            Form2ViewModel.State.InputValueSendError(
                getApplication<BaseApplication>().getString(R.string.common_message_send_server_error)
            )
        )
    } catch (exception: CancellationException) {
        // Rethrowing lets coroutine cancellation propagate instead of being reported as a network
        // error below.
        throw exception
    } catch (exception: Exception) {
        mutableState.postValue(
            Form2ViewModel.State.InputValueSendError(
                getApplication<BaseApplication>().getString(R.string.common_message_send_network_error)
            )
        )
    }
}
