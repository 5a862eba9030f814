/*
 * Holds the cell list for a detail screen and relays cell events to a callback that the screen
 * supplies. Cells call into this view model through the four cell callback interfaces. Most of
 * those calls are only forwarded, but a search-entry redirect also saves search history through
 * the use case. reloadData runs the use case request on the io scheduler and handles the result on
 * the main thread. The cells LiveData changes only when the result reports an update, and
 * onCleared clears pending requests.
 */
package li.yapp.sdk.features.news.presentation.viewmodel

import android.content.Context
import android.net.Uri
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException

import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioPrDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.features.news.domain.usecase.YLPrDetailUseCase
import li.yapp.sdk.model.gson.YLLink

class YLPrDetailViewModel(
    private val useCase: YLPrDetailUseCase
) : ViewModel(), YLBioNormalCell.YLBioNormalViewModelCallback, YLBioPrDividedCell.YLBioDividedViewModelCallback, YLBioSearchBarCell.YLBioSearchBarViewModelCallback, YLBioCarouselCell.YLBioCarouselViewModelCallback {

    interface Callback {
        fun hideSoftwareKeyboard(searchView: View)

        fun redirect(link: YLLink)

        fun historyItemClick()

        fun showNetworkWarning()

        fun showReloadDataError()

        fun sendScreenTrackingForPrMaster(title: String, id: String)

        fun sendScreenTrackingForPrMasterWithContentName(contentName: String, id: String, tabName: String)
    }

    companion object {
        const val TAG = "YLPrDetailViewModel"
    }

    val cells = MutableLiveData<List<YLBioCell>>()

    /**
     * While this is null, every forwarded event and reload notification is dropped without error.
     */
    var callback: Callback? = null

    private var entryLinks: List<YLLink>? = null

    private val compositeDisposable = CompositeDisposable()

    override fun hideSoftwareKeyboard(searchView: View) {
        this.callback?.hideSoftwareKeyboard(searchView)
    }

    override fun redirect(link: YLLink) {
        this.callback?.redirect(link)
    }

    override fun historyItemClick() {
        this.callback?.historyItemClick()
    }

    /**
     * The redirect always happens first. History is saved only when both the search text and the
     * "url" query parameter of defaultHref are non-blank. For example, defaultHref "…?url=abc"
     * with search text "shoes" saves ("abc", "shoes"), and blank search text saves nothing.
     */
    override fun redirectFromSearchEntry(link: YLLink, defaultHref: String, searchText: String) {
        this.callback?.redirect(link)
        val query = Uri.parse(defaultHref).getQueryParameter("url")
        if (!searchText.isBlank() && (query?.isNotBlank() == true)) {
            this.useCase.historySave(query, searchText)
        }
    }

    // ----------------------------------------------------
    // 更新処理（外部から呼ばれる）
    // ----------------------------------------------------
    fun reloadData(context: Context?, link: YLLink, entryLinks: List<YLLink>?) {
        this.entryLinks = entryLinks
        // Online state is read once, before the request starts, and a null context counts as
        // offline. The warning therefore appears only when a load succeeds; a failed load shows
        // just the reload error.
        val isOnline = context != null && YLNetworkUtil.isOnline(context)
        this.compositeDisposable.add(this.useCase.reloadData(link, this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ data ->
            if (!isOnline) {
                this.callback?.showNetworkWarning()
            }
            // Null or empty entry links send no tracking. Exactly one link sends plain tracking,
            // and two or more add link.title as the tab name.
            if (!entryLinks.isNullOrEmpty()) {
                if (entryLinks.size == 1) {
                    this.callback?.sendScreenTrackingForPrMaster(data.title, data.id)
                } else {
                    this.callback?.sendScreenTrackingForPrMasterWithContentName(data.title, data.id, link.title)
                }
            }

            // When hasUpdate is false, cells keeps its previous value, so observers are not
            // notified again.
            if (data.hasUpdate) {
                this.cells.value = data.cells
            }
        }, { _ ->
            this.callback?.showReloadDataError()
        }))
    }

    override fun onCleared() {
        // clear() disposes reloads still in flight, so their results never reach cells or callback
        // after clearing.
        this.compositeDisposable.clear()
        super.onCleared()
    }

    class Factory(private val useCase: YLPrDetailUseCase) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The instance is built by reflection through a public constructor that takes only
            // YLPrDetailUseCase. Any subclass requested here must declare such a constructor, or
            // creation fails with a wrapped RuntimeException. Classes that are not
            // YLPrDetailViewModel types fall back to default no-argument creation.
            return if (YLPrDetailViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    modelClass.getConstructor(YLPrDetailUseCase::class.java)
                        .newInstance(this.useCase)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            } else super.create(modelClass)
        }
    }
}
