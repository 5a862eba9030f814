/*
 * Fetches a book series from the use case on a main-thread coroutine scope. It then either jumps
 * straight to the detail of a lone book or publishes the series through layoutData for display. UI
 * actions go out through a softly held Callback, so each call is skipped once the callback is
 * gone, and onCleared cancels the scope.
 */
package li.yapp.sdk.features.ebook.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import li.yapp.sdk.features.ebook.domain.usecase.YLBookUseCase
import li.yapp.sdk.model.gson.YLLink

class YLBookViewModel(private val useCase: YLBookUseCase) : ViewModel() {

    interface Callback {
        fun moveBookDetail(link: YLLink, title: String, skipThis: Boolean)
        fun sendScreenTracking(title: String?, id: String?)
        fun showReloadDataError()
    }

    companion object {
        const val TAG = "YLBookViewModel"
    }

    private var callbackRef: SoftReference<Callback?>? = null

    var callback: Callback?
        get() = callbackRef?.get()
        set(value) {
            // Held softly, so the callback can be reclaimed under memory pressure and later calls
            // become no-ops.
            callbackRef = SoftReference(value)
        }

    private var scope: CoroutineScope? = null
        get() = field ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).also {
            field = it
        }

    var navigationTitle = ""

    //書籍シリーズのレイアウト情報
    val layoutData = MutableLiveData<YLBookSeriesData>()

    override fun onCleared() {
        super.onCleared()
        scope?.cancel()
        scope = null
    }

    /**
     * 最新のデータを取得し、UIを更新する
     */
    fun reloadData(url: String) {
        fun doFailure(e: Throwable) {
            /** 失敗通知 */
            callback?.showReloadDataError()
        }

        scope?.launch {
            useCase.fetchBookSeries(url).onSuccess {
                // A series with exactly one cell skips the list: that book opens with skipThis
                // true and layoutData keeps its previous value. Zero or several cells are posted
                // instead.
                if (it.cells.size == 1) {
                    val title = navigationTitle.ifEmpty { it.title ?: "" }
                    callback?.moveBookDetail(it.cells[0].link, title, true)
                } else {
                    layoutData.postValue(it)
                }

                //トラッキング送信
                callback?.sendScreenTracking(it.title ?: "", it.feedId)
            }.onFailure {
                doFailure(it)
            }
        }
    }

    fun selectBook(position: Int) {
        // Does nothing until layout data has arrived, or when the position is outside the cells.
        layoutData.value?.let { data ->
            if (position >= 0 && position < data.cells.size) {
                callback?.moveBookDetail(
                    data.cells[position].link,
                    navigationTitle.ifEmpty { data.title ?: "" },
                    false
                )
            }
        }
    }

}
