/*
 * Drives a free-word search screen by keeping the typed text and filtering up to 30 stored history
 * keywords against it. It emits one-shot Action values (focus, close keyboard, cancel, search) for
 * the view to carry out. setup must run first, because both search handlers throw
 * IllegalStateException until a SearchParam is stored. A search trims the text and saves non-blank
 * text to history. It then publishes a copied SearchParam, both as an Action and to
 * YLValviLiaListViewModel.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import android.content.res.Resources
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.features.valvilia.data.YLValviLiaFreeWordSearchRepository
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam

class YLValviLiaFreeWordSearchViewModel(
    private val resources: Resources,
    private val repository: YLValviLiaFreeWordSearchRepository
) : ViewModel() {

    companion object {
        private val TAG = YLValviLiaFreeWordSearchViewModel::class.java.simpleName
    }

    sealed class Action {
        object RequestSearchTextFocus : Action()

        object CloseSoftKeyboard : Action()

        object Cancel : Action()

        data class Search(val searchParam: SearchParam) : Action()
    }

    private val mutableAction = MutableLiveData<Action>()
    val action: LiveData<Action>
        get() = mutableAction

    private var searchParam: SearchParam? = null

    private var searchExecuted: Boolean = false

    /**
     * Every assignment through setValue also re-filters histories by substring match. For example,
     * the text "ab" keeps the entry "cab" and drops "ba". Empty text shows the full list.
     */
    val searchText = object : MutableLiveData<String>("") {
        override fun setValue(value: String?) {
            super.setValue(value)
            val searchText = value.orEmpty()
            mutableHistories.value = if (searchText.isEmpty()) {
                allHistories
            } else {
                allHistories.filter { it.contains(searchText) }
            }
        }
    }

    /**
     * Unfiltered keywords from the last load; every filter runs on this list.
     */
    private val allHistories = mutableListOf<String>()

    private val mutableHistories = MutableLiveData<List<String>>()
    val histories: LiveData<List<String>>
        get() = mutableHistories

    /**
     * Set only in setup, from whether any history exists at all, not from whether the current
     * filter matched anything.
     */
    private val mutableEmptyMessageVisible = MutableLiveData(false)
    val emptyMessageVisible: LiveData<Boolean>
        get() = mutableEmptyMessageVisible

    /**
     * Null or empty text hides the icon with INVISIBLE, which keeps its layout space.
     */
    val deleteIconVisibility: LiveData<Int> = searchText.map { text ->
        if (text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    // Reserves room for the delete icon while it is shown.
    val searchTextEditPaddingEnd: LiveData<Int> = deleteIconVisibility.map { visibility ->
        if (visibility == View.VISIBLE) {
            resources.getDimensionPixelSize(R.dimen.ec_connect_free_word_edit_end_padding)
        } else {
            0
        }
    }

    /**
     * Setting searchText here filters whatever allHistories holds at this moment. The coroutine
     * then reloads the latest 30 keywords, dropping null ones, and filters again by the current
     * text, since the user may have typed meanwhile.
     */
    fun setup(currentSearchParam: SearchParam) {
        searchParam = currentSearchParam
        searchText.value = currentSearchParam.freeWord.orEmpty()
        viewModelScope.launch {
            allHistories.clear()
            allHistories.addAll(repository.findLatestHistoriesOf(30).mapNotNull { it.keyword })
            mutableHistories.value = allHistories
            mutableEmptyMessageVisible.value = allHistories.isEmpty()
            val filterText = searchText.value.orEmpty()
            mutableHistories.value = if (filterText.isEmpty()) {
                allHistories
            } else {
                allHistories.filter { it.contains(filterText) }
            }
        }
    }

    fun onEditorAction(actionId: Int): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val currentText = searchText.value.orEmpty()
                // Text and param are read before launching, so the coroutine uses the values from
                // the moment of the action.
                val currentSearchParam = searchParam ?: throw IllegalStateException()
                viewModelScope.launch {
                    // For example, "  shoes " is saved and searched as "shoes". Blank text is not
                    // saved, and it searches with freeWord set to null.
                    val text = currentText.trim()
                    if (text.isNotEmpty()) {
                        repository.saveHistory(text)
                    }
                    this@YLValviLiaFreeWordSearchViewModel.searchText.value = text
                    // Marks that a search ran, so onStartReturnTransitionAnimation keeps this text
                    // instead of restoring the old word.
                    searchExecuted = true
                    val searchParam = currentSearchParam.copy(freeWord = if (text.isEmpty()) null else text)
                    mutableAction.value = Action.Search(searchParam)
                    // Also hands the new parameter to YLValviLiaListViewModel through a call on
                    // the class itself, not an instance.
                    YLValviLiaListViewModel.updateSearchParam(searchParam)
                }
                // Returning true consumes the search key. Other editor actions return false and
                // are left to default handling.
                true
            }
            else -> false
        }
    }

    fun onTextDeleteClick() {
        searchText.value = ""
    }

    fun onBackgroundClick() {
        mutableAction.value = Action.CloseSoftKeyboard
    }

    fun onHistoryListScrollStateChanged(newState: Int) {
        // Only the start of a user drag closes the keyboard; settling and idle states do not.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            mutableAction.value = Action.CloseSoftKeyboard
        }
    }

    /**
     * Follows the same flow as an IME search, but uses the tapped history entry instead of the
     * typed text.
     */
    fun onHistoryItemClick(history: String) {
        val currentSearchParam = searchParam ?: throw IllegalStateException()
        viewModelScope.launch {
            val searchText = history.trim()
            if (searchText.isNotEmpty()) {
                repository.saveHistory(searchText)
            }
            // The qualified name is needed because the local searchText shadows the property.
            this@YLValviLiaFreeWordSearchViewModel.searchText.value = searchText
            searchExecuted = true
            val searchParam = currentSearchParam.copy(freeWord = if (searchText.isEmpty()) null else searchText)
            mutableAction.value = Action.Search(searchParam)
            YLValviLiaListViewModel.updateSearchParam(searchParam)
        }
    }

    fun onCancelClick() {
        mutableAction.value = Action.Cancel
    }

    fun onStartReturnTransitionAnimation() {
        // Leaving without a search reverts the text to the freeWord given to setup, which discards
        // unsubmitted typing.
        if (!searchExecuted) {
            val freeWord = searchParam?.freeWord.orEmpty()
            searchText.value = freeWord
        }
        mutableAction.value = Action.CloseSoftKeyboard
    }

    /**
     * Focus is requested only once the enter transition has finished.
     */
    fun onEndEnterTransitionAnimation() {
        mutableAction.value = Action.RequestSearchTextFocus
    }
}
