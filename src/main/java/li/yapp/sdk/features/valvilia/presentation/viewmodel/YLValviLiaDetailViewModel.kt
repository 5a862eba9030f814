/*
 * Loads one product and keeps its favourite state for the detail screen. The view constructs its
 * instance through provideFactory, which passes the tab entry URI, product id, appearance and a
 * view callback to the assisted Factory. reloadData fetches the item in viewModelScope, publishes
 * it on detail, then queries its favourite state on an RxJava io thread and delivers the answer on
 * the main thread. The four favourite outcome methods set isFavorite, and the two error cases also
 * ask the callback for a snackbar.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import li.yapp.sdk.features.valvilia.domain.entity.YLValviLiaDetailItem
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase
import li.yapp.sdk.features.valvilia.domain.usecase.YLValviLiaDetailUseCase

/** The product detail: the product of [productId] in the store of the tab entry, and its favourite. */
class YLValviLiaDetailViewModel @AssistedInject internal constructor(
    @Assisted tabBarEntryUri: Uri,
    @Assisted private val productId: String,
    @Assisted val appearance: DetailViewAppearance,
    @Assisted private val callback: Callback,
    internal val detailUseCase: YLValviLiaDetailUseCase,
    private val getAppearanceUseCase: GetValviLiaAppearanceUseCase,
) : ViewModel() {

    interface Callback {
        fun showErrorSnackbar()
        fun showFavoriteErrorSnackbar()
    }

    /**
     * Keeps the entry URI's scheme and authority while clearing its path and query, giving the
     * base that the use case is called with.
     */
    private val baseEntryUri = tabBarEntryUri.buildUpon().path("").query("").build().toString()
    /**
     * The entry URI must have at least five path segments; for a path /s0/s1/s2/s3/s4 the tab bar
     * id is s4, and a shorter path throws during construction.
     */
    private val tabBarId = tabBarEntryUri.pathSegments[4]

    /** Null until the product's favourite state is known. */
    val isFavorite = MutableLiveData<Boolean>()
    val favorite: LiveData<Boolean> get() = isFavorite
    val isLoading = MutableLiveData(false)

    private val _detail = MutableLiveData<YLValviLiaDetailItem>()
    val detail: LiveData<YLValviLiaDetailItem> get() = _detail
    lateinit var item: YLValviLiaDetailItem
        private set

    /**
     * isLoading goes false once getItem has returned, on success and on failure alike, while the
     * favourite query started on success may still be running.
     */
    fun reloadData() {
        isLoading.value = true
        viewModelScope.launch {
            detailUseCase.getItem(baseEntryUri, tabBarId, productId).onSuccess {
                item = it
                _detail.value = it
                // A failed favourite query counts as not favourite rather than leaving the state
                // unknown.
                detailUseCase.isFavorite(it).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ favorite -> isFavorite.value = favorite }, { isFavorite.value = false })
            }.onFailure { callback.showErrorSnackbar() }
            isLoading.value = false
        }
    }

    fun onAddFavoriteComplete() {
        isFavorite.value = true
    }

    /**
     * An error puts back the state from before the add or remove; the remove pair mirrors the add
     * pair with the values swapped.
     */
    fun onAddFavoriteError(e: Throwable) {
        isFavorite.value = false
        callback.showFavoriteErrorSnackbar()
    }

    fun onRemoveFavoriteComplete() {
        isFavorite.value = false
    }

    fun onRemoveFavoriteError(e: Throwable) {
        isFavorite.value = true
        callback.showFavoriteErrorSnackbar()
    }

    companion object {
        /**
         * modelClass is not consulted; each create call builds a detail view model from these four
         * values.
         */
        fun provideFactory(
            assistedFactory: Factory,
            tabBarEntryUri: Uri,
            productId: String,
            appearance: DetailViewAppearance,
            callback: Callback,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedFactory.create(tabBarEntryUri, productId, appearance, callback) as T
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(tabBarEntryUri: Uri, productId: String, appearance: DetailViewAppearance, callback: Callback): YLValviLiaDetailViewModel
    }
}
