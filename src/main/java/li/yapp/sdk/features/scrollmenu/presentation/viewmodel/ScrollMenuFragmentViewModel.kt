/*
 * Loads scroll menu data through the use case and exposes the outcome as a StateFlow of UiState.
 * reloadData launches on a lazily created main-thread scope, runs the use case on
 * Dispatchers.Default, and stores either Success or Error. onCleared cancels that scope.
 */
package li.yapp.sdk.features.scrollmenu.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.core.rx.request.StateCacheResponse
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData
import li.yapp.sdk.features.scrollmenu.domain.usecase.GetScrollMenuDataUseCase

class ScrollMenuFragmentViewModel(
    application: Application,
    private val getScrollMenuDataUseCase: GetScrollMenuDataUseCase
): AndroidViewModel(application) {

    /**
     * Built on demand by getCoroutineScope and reset by onCleared, separate from viewModelScope.
     */
    private var scope: CoroutineScope? = null

    sealed class UiState {
        object Initial : UiState()
        object Loading : UiState()
        data class Success(val data: ScrollMenuData) : UiState()
        data class Error(val throwable: Throwable) : UiState()
    }

    private val uiStateFlow = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = uiStateFlow

    private fun getCoroutineScope(): CoroutineScope {
        return scope ?: run {
            // SupervisorJob keeps one failed launch from cancelling the other jobs in this scope.
            val newScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            scope = newScope
            return newScope
        }
    }

    fun getSuccessData(): ScrollMenuData? {
        val uiState = uiState.value
        return if (uiState is UiState.Success) {
            uiState.data
        } else null
    }

    override fun onCleared() {
        super.onCleared()
        // If no load ever ran, this creates a scope only to cancel it.
        getCoroutineScope().cancel()
        scope = null
    }

    fun reloadData(
        url: String,
        bindRequestObservable: suspend (String) -> Result<StateCacheResponse<YLScrollMenuJSON>>
    ) = getCoroutineScope().launch {
        // Only the first load shows Loading, so later reloads keep the previous Success or Error
        // until the new result arrives.
        if (uiState.value is UiState.Initial) {
            uiStateFlow.value = UiState.Loading
        }
        withContext(Dispatchers.Default) {
            // The use case's Result is folded into Success or Error and written from the Default
            // dispatcher.
            uiStateFlow.value = getScrollMenuDataUseCase.invoke(url, bindRequestObservable).fold(
                onSuccess = { data -> UiState.Success(data) },
                onFailure = { error -> UiState.Error(error) }
            )
        }
    }
}
