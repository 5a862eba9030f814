/*
 * Exposes the legal screen's state as a StateFlow that starts at Loading. reloadData sets Loading
 * at once, then fetches in viewModelScope and replaces the state with Success or Error depending
 * on the Result. The fetch is cancelled when the ViewModel is cleared.
 */
package li.yapp.sdk.features.legal.presentation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import li.yapp.sdk.features.legal.domain.entity.LegalData
import li.yapp.sdk.features.legal.domain.usecase.LegalUseCase

@HiltViewModel
class LegalViewModel @Inject constructor(
  private val legalUseCase: LegalUseCase
) : ViewModel() {

  private val mutableStatus = MutableStateFlow<Status>(Status.Loading)
  val status: StateFlow<Status> = mutableStatus

  fun reloadData(url: String) {
    // Set before launching so that observers see Loading during a reload, even after an earlier
    // Success or Error.
    mutableStatus.value = Status.Loading
    viewModelScope.launch {
      legalUseCase.getLegalData(url).onSuccess {
        mutableStatus.value = Status.Success(it)
      }.onFailure {
        mutableStatus.value = Status.Error(it)
      }
    }
  }

  sealed class Status {
    object Initial: Status()
    object Loading: Status()
    class Success(val data: LegalData): Status()
    class Error(val error: Throwable): Status()
  }
}
