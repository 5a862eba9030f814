/*
 * Holds the review dialog's star count and state as flows. Stars change only in Initial or Error.
 * onClickSend moves to Sending and then to Sent or Error, depending on whether sendReview throws.
 * onClickCancel reports no answer and then sets Cancel, while onClickClose sets Close from any
 * state.
 */
package li.yapp.sdk.core.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import li.yapp.sdk.core.domain.usecase.ReviewUseCase

/**
 * アプリ内レビューダイアログの状態。星を選んで送信すると Sending → Sent、後でにすると Cancel、
 * 送信後に閉じると Close。送信に失敗すると Error になり、もう一度送れる。
 */
@HiltViewModel
class YappliReviewDialogViewModel @Inject constructor(
    private val reviewUseCase: ReviewUseCase,
) : ViewModel() {

    sealed class State {
        object Initial : State()
        object Sending : State()
        object Cancel : State()
        object Sent : State()
        object Close : State()
        class Error(val throwable: Throwable) : State()
    }

    private val starCountFlow = MutableStateFlow(0)
    private val stateFlow = MutableStateFlow<State>(State.Initial)

    val starCount: Flow<Number> = starCountFlow
    val state: Flow<State> = stateFlow

    /**
     * True only while a send is in flight.
     */
    fun isLoading(): Flow<Boolean> = stateFlow.map { it == State.Sending }

    fun onClickStar(count: Int) {
        // The choice is frozen while sending and after Sent, Cancel or Close.
        if (stateFlow.value == State.Initial || stateFlow.value is State.Error) {
            starCountFlow.value = count
        }
    }

    /** Nothing is sent before a star is chosen, or while a send is running. */
    fun onClickSend() {
        val star = starCountFlow.value
        // 0 means no star chosen. A repeat tap while Sending is dropped, and a retry from Error
        // resends the current count.
        if (star <= 0 || stateFlow.value == State.Sending) return
        stateFlow.value = State.Sending
        viewModelScope.launch {
            // Any Exception becomes Error carrying it, which re-enables star changes and sending.
            stateFlow.value = try {
                reviewUseCase.sendReview(star)
                State.Sent
            } catch (e: Exception) {
                State.Error(e)
            }
        }
    }

    /** Leaving without stars is recorded as no answer. */
    fun onClickCancel() {
        if (stateFlow.value == State.Sending) return
        viewModelScope.launch {
            // A failed no-answer report is swallowed, so Cancel is set either way.
            runCatching { reviewUseCase.sendReviewWithNonAnswer() }
            stateFlow.value = State.Cancel
        }
    }

    fun onClickClose() {
        stateFlow.value = State.Close
    }
}
