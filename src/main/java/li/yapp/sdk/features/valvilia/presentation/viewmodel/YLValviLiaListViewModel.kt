/*
 * Backs a product list screen: it loads the first page together with the screen appearance,
 * appends later pages on demand, and keeps each cell's favorite flag in step with a favorites set
 * fetched separately. The loading flag, pageNumber, favoriteSet, queryParamInfo and
 * currentAppearance are shared between coroutine loads and the RxJava favorite calls, and every
 * result reaches the UI through LiveData, a StateFlow or the Callback. onCreate must run before
 * favorite requests are tracked for disposal. A reload first obtains query params, cached after
 * the first success, and then reloads the list from page 1. The last resumed instance is kept in
 * the companion so search params can be pushed to it from outside.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.features.valvilia.domain.entity.SearchInfo
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.appearance.Appearance
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance
import li.yapp.sdk.features.valvilia.domain.entity.appearance.ListAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.FreeWordSearchInfo
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase
import li.yapp.sdk.features.valvilia.domain.usecase.YLValviLiaListUseCase
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCell
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaListData

/**
 * EC Connect 商品リスト画面の ViewModel
 *
 * - 商品リスト、検索パラメータ等の管理
 */
@Suppress("EXPERIMENTAL_API_USAGE")
internal class YLValviLiaListViewModel(
    tabBarEntryUri: Uri,
    private val contentName: String,
    internal val callback: Callback,
    private val listUseCase: YLValviLiaListUseCase,
    private val getAppearanceUseCase: GetValviLiaAppearanceUseCase,
) : ViewModel(), DefaultLifecycleObserver {
    /**
     * Created lazily by getScope and set back to null in onCleared, so a later getScope call
     * builds a fresh scope.
     */
    private var scope: CoroutineScope? = null

    /**
     * Holds null until the first successful load, so collectors of appearance receive nothing
     * until then.
     */
    private val listAppearanceFlow = MutableStateFlow<ListAppearance?>(null)
    val appearance: Flow<ListAppearance> = listAppearanceFlow.filterNotNull()

    /**
     * 商品リストデータ
     */
    private val _productListData = MutableLiveData<YLValviLiaListData>()
    val productListData: LiveData<YLValviLiaListData>
        get() = _productListData

    /**
     * 商品件数テキスト
     */
    val totalCountView = MutableLiveData<String>()

    /**
     * 商品リストセル情報
     */
    private val _productListCells = MutableLiveData<List<YLValviLiaCell>>()
    val productListCells: LiveData<List<YLValviLiaCell>>
        get() = _productListCells

    /**
     * Pull-to-refresh runs the full reloadData path: query params, favorites and the list from
     * page 1.
     */
    val refreshListener: SwipeRefreshLayout.OnRefreshListener =
        SwipeRefreshLayout.OnRefreshListener { reloadData() }

    /**
     * Keeps the scheme and authority of the entry URI while clearing its path and query, so use
     * cases can append their own paths to it.
     */
    private val baseEntryUri: String = tabBarEntryUri.buildUpon().path("").query("").build().toString()

    // パスの 5 番目のセグメントがタブバー ID
    private val tabBarId = tabBarEntryUri.pathSegments[4]

    /**
     * Starts from the parameters encoded in the entry URI and is replaced by either
     * updateSearchParam method or by the filter and search flows.
     */
    internal val searchParamFlow = MutableStateFlow(SearchParam.getSearchParamFromUri(tabBarEntryUri))

    /**
     * Stays empty until a first page loads successfully, so onClickCart before that passes an
     * empty URL.
     */
    private var cartUrl: String = ""
    private var currentAppearance: Appearance? = null
    private var queryParamInfo: QueryParamInfo? = null
    /**
     * Null until getFavoriteList succeeds; every merge treats null as an empty set, so all cells
     * show as not favorite until then.
     */
    private var favoriteSet: Set<String>? = null

    /**
     * Last page requested: loadProductList resets it to 1, addProductList increments it, and a
     * failed append decrements it again.
     */
    private var pageNumber: Long = 1L

    /**
     * Set when a load starts and cleared when that load ends; addProductList returns early while
     * it is true.
     */
    private var loading = false

    /**
     * Created in onCreate; until then, subscriptions are not added to it because of the safe call
     * on disposables.
     */
    private var disposables: CompositeDisposable? = null

    // 商品に対する Callback
    private val cellCallback = object : YLValviLiaCell.Callback {
        // Toggles every shown cell whose favoriteId matches, so an id shown in two cells triggers
        // two server calls.
        override fun changeFavoriteStatus(favoriteId: String) {
            // お気に入り状態変更
            productListCells.value?.forEach {
                if (it.favoriteId == favoriteId) {
                    changeFavorite(it, !it.isFavorite)
                }
            }
        }

        // Does nothing when no appearance has loaded yet or when it has no detail view.
        override fun openValviLiaDetail(productId: String) {
            // 詳細画面オープン
            currentAppearance?.detailView?.let {
                callback.openValviLiaDetail(productId, it)
            }
        }

        override fun openValviLiaLiteDetail(url: String) {
            // Lite詳細画面オープン
            callback.openValviLiaLiteDetail(url)
        }
    }

    // 検索中のフリーワード
    val freeWord: LiveData<String>
        get() = searchParamFlow.map {
            // A search param without a free word shows as an empty string; each read of this
            // property builds a new LiveData.
            it.freeWord.orEmpty()
        }.asLiveData()

    /**
     * 商品リストを 1 ページ目から読み込む
     */
    @SuppressLint("CheckResult")
    fun loadProductList() {
        loading = true
        pageNumber = 1L

        // Network work runs on Default, and each UI change switches to Main.
        getScope().launch(Dispatchers.Default) {
            // 商品リスト取得処理
            val params = listOf(searchParamFlow.value.getStringParam(), "page=1").filter { it.isNotEmpty() }
                .joinToString("&")

            // Appearance and the first page are requested concurrently and both are awaited before
            // either result is used.
            val getAppearanceAsync = async {
                getAppearanceUseCase.getAppearance(baseEntryUri, tabBarId)
            }

            val searchGoodsListAsync = async {
                // 商品リスト取得
                listUseCase.searchGoodsList(baseEntryUri, tabBarId, params, cellCallback)
            }

            val appearanceResult = getAppearanceAsync.await()
            val listDataResult = searchGoodsListAsync.await()

            val appearance = appearanceResult.getOrNull()
            val listData = listDataResult.getOrNull()

            // A failure of either request fails the whole load; the logged error is the appearance
            // error when both failed.
            if (appearance == null || listData == null) {
                val throwable = appearanceResult.exceptionOrNull() ?: listDataResult.exceptionOrNull()
                Log.d(TAG, "${throwable?.message}")
                loading = false

                // On failure, the count text and list are cleared so stale products from an
                // earlier search are not shown.
                withContext(Dispatchers.Main) {
                    totalCountView.value = ""
                    _productListCells.value = emptyList()
                    callback.scrollToTop(false)
                    callback.showErrorSnackbar()
                }
            } else {
                Log.d(TAG, listData.toString())
                loading = false
                currentAppearance = appearance

                // Emitted before the switch to Main; the StateFlow accepts values from any thread.
                listAppearanceFlow.emit(appearance.listView)

                withContext(Dispatchers.Main) {
                    // 商品リストを表示する
                    cartUrl = listData.cartUrl
                    _productListData.value = listData
                    // Merging here marks cells loaded after favorites arrived; if favorites arrive
                    // later, getFavoriteSet re-merges.
                    _productListCells.value = mergeFavoriteToProductListCells(
                        listData.cells,
                        favoriteSet ?: emptySet()
                    )
                    callback.scrollToTop(false)
                }
            }

            // Runs on both paths, so the refresh spinner closes after success and after failure.
            withContext(Dispatchers.Main) {
                callback.closeRefreshIcon()
            }
        }
    }

    /**
     * Appends the next page to the shown list; it is reached only when no other load is running.
     */
    @SuppressLint("CheckResult")
    fun addProductList() {

        // This guard stops overlapping page loads. loadProductList and reloadData set the flag,
        // and every path clears it when its request ends.
        if (this.loading) {
            return
        }

        this.loading = true

        // Example: after the first page pageNumber is 1, so this requests page 2 and records
        // requestedPage = 2.
        pageNumber++
        val requestedPage = pageNumber
        getScope().launch(Dispatchers.Default) {

            // 商品リスト取得処理
            val param = searchParamFlow.value.getStringParam()

            listUseCase.addSearchGoodsList(
                baseUri = baseEntryUri,
                tabBarId = tabBarId,
                params = listOf(param, "page=$pageNumber").filter { it.isNotEmpty() }
                    .joinToString("&"),
                callback = cellCallback,
            ).onSuccess { newProducts ->
                Log.d(TAG, "loadedItems:$newProducts")

                withContext(Dispatchers.Main) {
                    // The page is dropped if a reload has reset paging since it was requested.
                    if (pageNumber == requestedPage) {
                        // 画面表示されている状態のリスト
                        val currentProductList = productListCells.value ?: emptyList()
                        // The list is read and set on Main. New products are placed after the
                        // cells already shown.
                        _productListCells.value =
                            currentProductList + mergeFavoriteToProductListCells(
                                newProducts,
                                favoriteSet.orEmpty()
                            )
                    }
                }

                // Cleared only after the Main block has appended the page, so a new append cannot
                // start before the list is updated.
                this@YLValviLiaListViewModel.loading = false
            }.onFailure { throwable ->
                Log.d(TAG, throwable.toString())
                // Rolling back lets the next scroll ask for the same page again; for example, a
                // failed page 3 returns pageNumber to 2.
                pageNumber--
                this@YLValviLiaListViewModel.loading = false

                withContext(Dispatchers.Main) {
                    callback.showErrorSnackbar()
                }
            }
        }
    }


    /**
     * Shows the current search again from page 1 and refreshes favorites.
     */
    @SuppressLint("CheckResult")
    fun reloadData() {
        loading = true
        getScope().launch(Dispatchers.Default) {
            // Query params are fetched from the server only until one request succeeds; later
            // reloads reuse the cached value.
            val result = queryParamInfo?.let { Result.success(it) }
                ?: listUseCase.getQueryParams(baseEntryUri, tabBarId)

            result.onSuccess {
                Log.d(TAG, it.toString())

                this@YLValviLiaListViewModel.loading = false
                queryParamInfo = it

                withContext(Dispatchers.Main) {
                    // Called on Main because it may touch search state that observers on the main
                    // thread read.
                    applyDefaultSearchParams(it)
                }
            }.onFailure {
                // Failure is only logged; the list still loads below with the current search
                // params.
                Log.d(TAG, it.message.toString())
            }

            // Runs after the query param step, so defaults applied on success are included; it
            // sets loading again itself.
            loadProductList()
        }

        // Started right away on the calling thread, without waiting for the coroutine above.
        getFavoriteSet()
    }

    @SuppressLint("CheckResult")
    fun getFavoriteSet() {
        listUseCase
            .getFavoriteList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(TAG, "favorite:$it")
                // Replaces the whole set and re-marks the cells already shown, so favorites that
                // arrive after the list still appear.
                favoriteSet = it
                // cell を更新
                productListCells.value?.let { list ->
                    _productListCells.value = mergeFavoriteToProductListCells(list, it)
                }
            }, {
                Log.d(TAG, it.toString())
            })
            .let { disposables?.add(it) }
    }

    /**
     * Nothing changes locally until the server call returns; the shown cells are then rebuilt from
     * favoriteSet.
     */
    private fun changeFavorite(
        cell: YLValviLiaCell,
        newIsFavorite: Boolean,
    ) {
        Log.d(TAG, "cell:$cell")
        if (newIsFavorite) {
            listUseCase
                .addFavorite(cell.favoriteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // 登録したお気に入りを反映
                    favoriteSet = favoriteSet.orEmpty() + cell.favoriteId
                    // Rebuilding from the full set also corrects any other cell that shares the
                    // same favoriteId.
                    productListCells.value?.let {
                        _productListCells.value = mergeFavoriteToProductListCells(it, favoriteSet.orEmpty())
                    }
                }, {
                    // ふぉかす変更エラー
                    callback.showFavoriteErrorSnackbar()
                    // favorite→non-favorite に更新
                    productListCells.value?.let {
                        // The merge recomputes every cell's flag from favoriteSet, which this
                        // failure leaves unchanged.
                        _productListCells.value = mergeFavoriteToProductListCells(
                            it.map { item ->
                                if (item == cell) {
                                    item.copy(isFavorite = false)
                                } else {
                                    item
                                }
                            },
                            favoriteSet ?: emptySet()
                        )
                    }
                })
                .let { disposables?.add(it) }
        } else {
            // Removes the id from the server; success removes it from favoriteSet and re-marks the
            // cells.
            listUseCase.deleteFavorite(cell.favoriteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // 削除したお気に入りを反映
                    favoriteSet = favoriteSet.orEmpty() - cell.favoriteId
                    productListCells.value?.let {
                        _productListCells.value = mergeFavoriteToProductListCells(it, favoriteSet.orEmpty())
                    }
                }, {
                    // ふぉかす変更エラー
                    callback.showFavoriteErrorSnackbar()
                    // non-favorite→favorite に更新
                    productListCells.value?.let {
                        Log.d(TAG, "error non-favorite→favorite")
                        // As in the add case, the final flags come from favoriteSet, which is
                        // unchanged on failure.
                        _productListCells.value = mergeFavoriteToProductListCells(
                            it.map { item ->
                                if (item == cell) {
                                    item.copy(isFavorite = true)
                                } else {
                                    item
                                }
                            },
                            favoriteSet ?: emptySet()
                        )
                    }
                })
                .let { disposables?.add(it) }
        }
    }

    /**
     * お気に入りに含まれるかどうかを各セルに反映する
     */
    private fun mergeFavoriteToProductListCells(
        cells: List<YLValviLiaCell>,
        favorites: Set<String>,
    ): List<YLValviLiaCell> = cells.map {
        // Example: favorites {"a"} turn cells with ids a and b into true and false; an empty list
        // gives an empty list.
        it.copy(isFavorite = favorites.contains(it.favoriteId))
    }


    /**
     * SupervisorJob keeps one failed load from cancelling the others; Main.immediate is the
     * default dispatcher for launches that name none.
     */
    private fun getScope(): CoroutineScope {
        if (scope == null) {
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        }
        return scope!!
    }

    fun onClickFilter() {
        // Opens the filter only after query params and appearance have loaded and the appearance
        // has a search view; otherwise it is a no-op.
        val queryParamInfo = queryParamInfo ?: return
        val appearance = currentAppearance ?: return
        callback.openValviLiaFilter(
            SearchInfo(
                baseUri = baseEntryUri,
                tabBarId = tabBarId,
                queryParam = queryParamInfo,
                searchParam = searchParamFlow.value,
                searchViewAppearance = appearance.searchView ?: return,
            )
        )
    }

    fun onClickUpwardArrow() {
        callback.scrollToTop(true)
    }

    fun onClickCart() {
        callback.openCartWeb(cartUrl)
    }

    /**
     * Does nothing until an appearance with a free-word search view has loaded.
     */
    fun onClickSearch(selectedPosition: Int) {
        callback.openValviLiaSearch(
            FreeWordSearchInfo(
                searchParamFlow.value,
                currentAppearance?.freeWordSearchView ?: return
            ),
            selectedPosition
        )
    }


    /**
     * The disposables must exist before favorites are fetched, so their subscriptions can be
     * disposed in onCleared.
     */
    override fun onCreate(owner: LifecycleOwner) {
        disposables = CompositeDisposable()
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        // Registers this instance for the companion's updateSearchParam; the SoftReference does
        // not keep the ViewModel in memory by itself.
        currentInstance = SoftReference(this)
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {

    }

    /**
     * Sets the new search and reloads from page 1, unlike the companion version, which only sets
     * the flow.
     */
    fun updateSearchParam(param: SearchParam) {
        searchParamFlow.value = param
        loadProductList()
    }

    /**
     * getScope here creates a scope if none exists and then cancels it, and clearing scope leaves
     * no cancelled scope behind.
     */
    override fun onCleared() {
        super.onCleared()
        disposables?.dispose()
        getScope().cancel()
        scope = null
    }

    /**
     * Implemented by the screen; the ViewModel calls it for scrolling, snackbars, the refresh icon
     * and navigation.
     */
    interface Callback {

        fun sendScreen(title: String, screenNameId: String)

        /**
         * リストの先頭にスクロールさせる
         */
        fun scrollToTop(smoothScroll: Boolean)

        /** Snackbar の表示 */
        fun showErrorSnackbar()


        /** Snackbar の表示 */
        fun showFavoriteErrorSnackbar()

        /** リフレッシュアイコンを閉じる */
        fun closeRefreshIcon()

        fun controlViewEnable(enable: Boolean)

        /**
         * 商品詳細画面を起動する
         *
         * @param productId 商品 ID
         */
        fun openValviLiaDetail(productId: String, detailViewAppearance: DetailViewAppearance)


        fun openValviLiaLiteDetail(url: String)

        /**
         * カート画面を表示する
         *
         * @param url カートURL
         */
        fun openCartWeb(url: String)

        /**
         * 商品詳細フィルタページを表示する
         */
        fun openValviLiaFilter(
            searchInfo: SearchInfo
        )

        /**
         * フリーワード検索ページを表示する
         */
        fun openValviLiaSearch(
            freeWordSearchInfo: FreeWordSearchInfo,
            selectedPosition: Int
        )

    }

    companion object {
        private const val TAG = "YLValviLiaListViewModel"

        /**
         * Points to the last resumed instance; it is replaced on each onResume.
         */
        private var currentInstance: SoftReference<YLValviLiaListViewModel>? = null

        /**
         * provide ViewModelFactory
         */
        fun provideFactory(
            assistedFactory: Factory,
            tabBarEntryUri: Uri,
            contentName: String,
            callback: Callback,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // modelClass is ignored. This always builds a YLValviLiaListViewModel through
            // assistedFactory.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return assistedFactory.create(tabBarEntryUri, contentName, callback) as T
            }
        }

        /**
         * update [SearchParam]
         */
        fun updateSearchParam(newSearchParam: SearchParam) {
            // Only changes the flow of the current instance, so freeWord observers update, but the
            // list is not reloaded here.
            currentInstance?.get()?.searchParamFlow?.value = newSearchParam
        }
    }

    /**
     * Builds the ViewModel from runtime arguments; provideFactory passes its URI, content name and
     * callback to create.
     */
    interface Factory {
        fun create(
            tabBarEntryUri: Uri,
            contentName: String,
            callback: Callback,
        ): YLValviLiaListViewModel
    }
}
