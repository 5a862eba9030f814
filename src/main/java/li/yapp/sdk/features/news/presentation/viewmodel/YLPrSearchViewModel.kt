package li.yapp.sdk.features.news.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import li.yapp.sdk.features.news.domain.entity.YLPrSearchCell
import li.yapp.sdk.features.news.domain.usecase.YLPrSearchUseCase
import li.yapp.sdk.model.gson.YLLink

/**
 * The PR search of one search URL: before a search its history (the hits opened earlier), after
 * one the hits for the keyword; opening a hit adds it to the history of that URL.
 */
class YLPrSearchViewModel(private val useCase: YLPrSearchUseCase) : ViewModel(), YLPrSearchCell.Callback {
    enum class State { HISTORY, LOADING, SEARCH_RESULT, ERROR }

    interface Callback {
        fun redirect(link: YLLink)
    }

    var callback: Callback? = null
    val cells = MutableLiveData<List<YLPrSearchCell>>()
    val state = MutableLiveData<State>()

    /** The search URL; the keyword is appended to it. */
    var url = ""
    private val disposables = CompositeDisposable()

    fun reloadHistory() = load(useCase.reloadHistory(url, this), State.HISTORY)

    fun search(keyword: String) {
        if (keyword.isBlank()) return reloadHistory()
        load(useCase.reloadData(url + URLEncoder.encode(keyword, "utf-8"), this), State.SEARCH_RESULT)
    }

    private fun load(request: Single<List<YLPrSearchCell>>, loaded: State) {
        disposables.clear()
        state.value = State.LOADING
        disposables.add(
            request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                cells.value = it
                state.value = loaded
            }, {
                state.value = State.ERROR
            })
        )
    }

    override fun onClick(cell: YLPrSearchCell) {
        val link = cell.link ?: return
        useCase.saveHistory(url, cell.title, cell.imageUrl, link)
        callback?.redirect(link)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
