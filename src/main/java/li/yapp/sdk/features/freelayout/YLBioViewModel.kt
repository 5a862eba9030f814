/*
 * Holds the state of a bio screen for one tab link. reloadData fetches YLBioData through
 * YLBioUseCase, points every known cell type back at this object, and publishes cells and
 * brightness as LiveData, while title and id go to the host. The host implements CallBack for
 * dialogs, warnings, the keyboard, screen sending and redirects, and cell callbacks are forwarded
 * to it. onResume must run before onPause, because onResume creates the scopes that reload on
 * saved-favorite and advance-coupon events and onPause cancels them. Rx subscriptions are gathered
 * in disposables and disposed in onCleared.
 */
package li.yapp.sdk.features.freelayout

import android.app.Application
import android.net.Uri
import android.view.View
import app.event.BioViewModelAction
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.exception.YLException
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioData
import li.yapp.sdk.features.freelayout.data.YLBioDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.model.gson.YLLink

class YLBioViewModel(application: Application, private val useCase: YLBioUseCase) : AndroidViewModel(application),
    YLBioNormalCell.YLBioNormalViewModelCallback,
    YLBioDividedCell.YLBioDividedViewModelCallback,
    YLBioSearchBarCell.YLBioSearchBarViewModelCallback,
    YLBioCarouselCell.YLBioCarouselViewModelCallback
{
    companion object {
        private val TAG = YLBioViewModel::class.java.simpleName
    }

    // Both scopes are recreated on each onResume because a cancelled scope can't start new
    // collectors. They are lateinit, so calling onPause before the first onResume throws.
    lateinit var savedFavoritesScope : CoroutineScope
    lateinit var reloadAdvanceCouponScope : CoroutineScope

    var tabbarLink : YLLink? = null
    // Set after a search keyword is saved. The next reload passes it as forceReload, and a
    // successful load resets it to false.
    var historySaved : Boolean = false

    var callBack : CallBack? = null
    private val disposables = CompositeDisposable()
    var cells : MutableLiveData<List<YLBioCell>> = MutableLiveData()
    var brightness : MutableLiveData<Int> = MutableLiveData()
    var title : String = ""
    var id : String = ""

    override fun historyItemClick() {
        callBack?.historyItemClick()
    }

    override fun hideSoftwareKeyboard(searchView: View) {
        callBack?.hideSoftwareKeyboard(searchView = searchView)
    }

    fun onPause() {
        savedFavoritesScope.cancel()
        reloadAdvanceCouponScope.cancel()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun onResume() {
        savedFavoritesScope = CoroutineScope(Dispatchers.Main)
        savedFavoritesScope.launch {
            EventSingleton.savedFavorites.events.collect {
                this@YLBioViewModel.reloadData()
            }
        }
        reloadAdvanceCouponScope = CoroutineScope(Dispatchers.Main)
        reloadAdvanceCouponScope.launch {
            EventSingleton.reloadAdvanceCoupon.events.collect {
                this@YLBioViewModel.reloadData()
            }
        }
    }

    override fun redirect(link : YLLink) {
        callBack?.redirect(link)
    }

    // Redirects first. It then saves history only if the search text isn't blank and defaultHref
    // carries a non-blank url query parameter; e.g. url=abc with text "shoes" saves ("abc",
    // "shoes").
    override fun redirectFromSearchEntry(link: YLLink, defaultHref: String, searchText: String) {
        callBack?.redirect(link = link)

        val queryParameter = Uri.parse(defaultHref).getQueryParameter("url")
        if (searchText.isNotBlank() && !queryParameter.isNullOrBlank()) {
            useCase.historySave(queryParameter, searchText)
            historySaved = true
        }
    }

    fun reloadData(){
        // Connectivity is sampled once, before the request starts. A successful load while offline
        // still shows the data, plus the network warning.
        val isOnline = YLNetworkUtil.isOnline(getApplication())

        // Without a tab link nothing is loaded and no callback fires.
        tabbarLink?.let {
            // The loading dialog appears only for the first load; later reloads keep the current
            // cells on screen.
            if (cells.value == null) {
                callBack?.showLoadingDialog()
            }
            useCase.reloadData(it, historySaved,this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data: YLBioData ->
                        if (!isOnline) {
                            callBack?.showNetworkWarning()
                        }
                        historySaved = false
                        title = data.title
                        id = data.id
                        callBack?.sendScreen(title, id)
                        // Route cell events back through this view model
                        for (cell in data.cells) {
                            // Cell types other than these four get no callback.
                            when (cell) {
                                is YLBioNormalCell -> cell.callback = this
                                is YLBioDividedCell -> cell.callback = this
                                is YLBioSearchBarCell -> cell.callback = this
                                is YLBioCarouselCell -> cell.callback = this
                            }
                        }
                        cells.value = data.cells
                        brightness.value = data.brightness
                        callBack?.hideLoadingDialog()
                    },
                    { e: Throwable ->
                        val application = getApplication<BaseApplication>()
                        // A YLException shows its own message only when BaseApplication.isPreview
                        // is true, falling back to no_data_found when that message is null. Every
                        // other error uses no_data_found.
                        val message = if (e is YLException) {
                            if (BaseApplication.isPreview(application)) {
                                e.getMessage(application) ?: application.getString(R.string.no_data_found)
                            } else {
                                application.getString(R.string.no_data_found)
                            }
                        } else {
                            application.getString(R.string.no_data_found)
                        }
                        // When the generic message would arrive while cells are already shown, a
                        // network warning is shown instead and the old cells stay. E.g. a timeout
                        // after a first successful load gives the warning, not the snackbar.
                        if (message == application.getString(R.string.no_data_found) && cells.value != null) {
                            callBack?.showNetworkWarning()
                        } else {
                            callBack?.showErrorSnackbar(message)
                        }
                        callBack?.hideLoadingDialog()
                    },
                    BioViewModelAction(this, isOnline)
                ).also { disposables.add(it) }
        }
    }

    interface CallBack {
        fun showLoadingDialog()
        fun hideLoadingDialog()
        fun showNetworkWarning()
        fun showErrorSnackbar(message: String)

        fun sendScreen(title: String, id: String)
        fun hideSoftwareKeyboard(searchView: View)
        fun historyItemClick()
        fun redirect(link: YLLink)
    }

    class Factory(
        private val application : Application,
        private val useCase : YLBioUseCase
    ) : ViewModelProvider.Factory {
        companion object

        @Suppress("UNCHECKED_CAST")
        override fun <T: ViewModel> create(modelClass: Class<T>): T {
            // Builds the requested class reflectively through an (Application, YLBioUseCase)
            // constructor. A class without that constructor fails with NoSuchMethodException.
            return modelClass.getConstructor(Application::class.java, YLBioUseCase::class.java).newInstance(application, useCase)
        }
    }
}
