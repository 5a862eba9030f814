/*
 * Loads shop list and detail data through the use case on an IO thread and handles the results on
 * the main thread. List results are stored in fields. They are then joined with the current
 * location in renderCells, which runs only after both the request flag and the location flag are
 * set. It computes distances, sorts the shops by nearness, groups them by a prefecture order taken
 * from a string resource, and pushes either the nearest list or the prefecture list into cells.
 * The section helpers slice these stored lists. Detail data, warnings and favorite results go
 * through callBack, and any call made while it is null is dropped.
 */
package li.yapp.sdk.features.shop.presentation.viewmodel

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.InvocationTargetException
import li.yapp.sdk.R
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.usecase.YLShopUseCase
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.model.gson.YLAnalyticsScreen

/**
 * 店舗ビュClassのデータ処理を行うViewModel
 *
 * @param useCase 店舗ビュClassのデータ処理を行うUseCase
 */
class YLShopViewModel(application: Application, val useCase: YLShopUseCase) :
    AndroidViewModel(application) {

    companion object {
        private const val TAG = "YLShopViewModel"
        /**
         * Compared against a distance in kilometres, so shops 100 km or more away get a distance
         * but no new distanceString.
         */
        const val MAX_DISPLAY_DISTANCE = 100.0
        /**
         * Caps the nearest section at five shops.
         */
        const val MAX_NEAR_CELL_SIZE = 5
    }

    /**
     * データreload完了時にライフサイクルをまたいだ処理を行うためのコールバック
     */
    var callBack: CallBack? = null
    /**
     * Implemented by the view and held in callBack. Every call site uses a safe call, so events
     * are lost while no callback is set.
     */
    interface CallBack {
        fun showNetworkWarning()

        fun setDetailData(detailData: YLShopDetailData)

        fun showListErrorSnackbar()

        fun showDetailErrorSnackbar()

        fun finishFavorite(favoriteId: String, isFavorite: Boolean)

        fun sendEventForShopFavorite(category: String, label: String, isFavorite: Boolean)
    }

    /**
     * 現在地取得後にViewに反応を送るためのLiveData
     */
    var cells = MutableLiveData<List<YLShopCell>>()

    /**
     * 現在地取得成功時のLocation Object
     */
    var location: Location? = null

    /**
     * Liveデータ FGを待ち受けるときにキャッシュデータを利用するかどうかのフラグ
     */
    var isCache: Boolean = false

    /**
     * データReload完了フラグ 現在地取得完了フラグとの二重実行防止
     */
    var finishedRequest: Boolean = false

    /**
     * Screen Name Id - Analytics送信時に必要
     */
    var screenNameId: String? = null

    /**
     * Listデータ signature
     */
    var signature: String = ""

    /**
     * データがある場合のFragmentのコンテントの背景色
     */
    var contentBackgroundColor: Int = 0

    /**
     * ViewModelが保持する全店舗情報
     */
    var allCells: List<YLShopCell> = listOf()

    /**
     * 近い店舗リストのデータ
     */
    var nearestCells: List<YLShopCell> = listOf()

    /**
     * お気に入りリストのデータ
     */
    var favoriteCells: List<YLShopCell> = listOf()

    /**
     * 都道府県別セクションタイプのデータ
     */
    var prefSectionMap = linkedMapOf<String, ArrayList<YLShopCell>>()

    /**
     * The shop on the card and in the map's middle.
     */
    var currentCell: YLShopCell? = null

    /**
     * 現在のMapのビュータイプ
     */
    var mapTransitionType: YLShopFragment.MapTransitionType = YLShopFragment.MapTransitionType.Map

    /**
     * Anlytics用の店舗一覧画面情報
     */
    var analytics: YLAnalyticsScreen = YLAnalyticsScreen()

    /**
     * Design Configuration
     */
    var designConfig: YLShopData.DesignConfig = YLShopData.DesignConfig()

    /**
     * 現在地取得完了フラグ
     */
    var finishedGetLocation = false

    /**
     * 詳細データをAPIから取得し、Viewに反映させる
     * @param requestUrl リクエストするURL
     */
    fun reloadDetailData(requestUrl: String) {
        // Connectivity is read when the request starts. The warning is shown only if data still
        // arrives even though the device was offline at that moment.
        val isOnline = YLNetworkUtil.isOnline(getApplication())
        useCase.reloadDetailData(requestUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (!isOnline) callBack?.showNetworkWarning()
                    // Detail data also overwrites the background colour set by the list.
                    contentBackgroundColor = it.designConfig.contentBackgroundColor
                    callBack?.setDetailData(it)
                },
                {
                    // A failed detail request changes no state and only reports the error.
                    callBack?.showDetailErrorSnackbar()
                }
            )
    }

    /**
     * 店の情報リストをAPIから取得しLiveDataであるcellsに流す。
     * @param requestUrl リクエストするURL
     */
    fun reloadListData(requestUrl: String) {
        val isOnline = YLNetworkUtil.isOnline(getApplication())
        useCase.reloadListData(requestUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (!isOnline) callBack?.showNetworkWarning()
                    // All fields are stored before renderCells because it reads allCells, and
                    // cells may be rendered from these values.
                    this.signature = it.signature
                    this.analytics = it.analytics
                    this.screenNameId = it.id
                    this.designConfig = it.designConfig
                    this.contentBackgroundColor = it.designConfig.contentBackgroundColor
                    this.allCells = it.cells
                    // Set before renderCells so rendering proceeds if the location is already
                    // known. Otherwise renderCells returns at once and has to be called again once
                    // the location arrives.
                    this.finishedRequest = true
                    renderCells()
                },
                {
                    // On error finishedRequest stays as it was, so renderCells keeps waiting for a
                    // successful reload.
                    callBack?.showListErrorSnackbar()
                },
                {
                }
            )
    }

    /**
     * 取得済みデータと現在地情報を使って表示前処理を行う。
     */
    fun renderCells() {
        // Both the list request and the location lookup must be finished. Whichever finishes
        // second triggers the actual render.
        if (!(finishedGetLocation && finishedRequest)) return

        // When cached data is rendered with a location before any nearest list exists, the stored
        // signature is reset to an empty string.
        if (isCache && location != null && nearestCells.isEmpty()) {
            signature = ""
        }

        // お気に入り情報を取得(cache時のみ)
        if (isCache) {
            // For cached data, each shop's favorite flag is re-read from the use case. Every
            // changed shop is updated in place and reported with its new value.
            for (cell in allCells) {
                val isFavorite = useCase.isFavorite(cell.id)
                if (cell.isFavorite != isFavorite) {
                    cell.apply { this.isFavorite = isFavorite }
                    callBack?.finishFavorite(cell.id, isFavorite)
                }
            }
        }

        // 現在地情報のセット
        this.location?.let {
            for (cell in allCells) {
                cell.latLng?.apply {
                    // distanceBetween writes the distance in metres to index 0. The larger array
                    // also receives bearings, which are unused.
                    val distances = FloatArray(3)
                    Location.distanceBetween(it.latitude, it.longitude, latitude, longitude, distances)
                    // Metres are turned into kilometres. For example, 800 m gives 0.8, which is
                    // below 1 and shows as "800.0 m", while 2500 m gives 2.5 and shows as "2.5
                    // km".
                    val distance = distances[0] / 1000
                    cell.distance = distance
                    if (distance < MAX_DISPLAY_DISTANCE) {
                        val distanceString = if (distance < 1) {
                            String.format("%.1f m", distances[0])
                        } else {
                            String.format("%.1f km", distance)
                        }
                        cell.distanceString = distanceString
                    }
                }
                // The sorted list is rebuilt on every pass, so the one kept comes from the last
                // pass. Shops with a null distance sort last. If allCells is empty, nearestCells
                // keeps its previous value.
                this.nearestCells = allCells.sortedWith(compareBy(nullsLast()) { cell -> cell.distance })
            }
        }

        // 都道府県順表示情報更新
        prefSectionMap = linkedMapOf()
        // The resource gives the section order as a comma-separated list. Its keys are inserted
        // first so the linked map keeps that order.
        val prefMap = linkedMapOf<String, ArrayList<YLShopCell>>()
        val prefs = getApplication<Application>().getString(R.string.prefs_sort).split(",")
        prefs.forEach { pref ->
            prefMap[pref] = arrayListOf()
        }
        for (cell in allCells) {
            val pref = cell.prefecture
            // Prefectures missing from the resource are added after the listed ones, in the order
            // they are first met.
            if (!prefMap.containsKey(pref)) {
                prefMap[pref] = arrayListOf()
            }
            prefMap[pref]?.add(cell)
        }
        // Removing and reinserting the empty-prefecture group moves it to the end of the linked
        // map. For example, keys "", A, B become A, B, "".
        if (prefMap.containsKey("")) {
            prefMap.remove("")?.let {
                prefMap[""] = it
            }
        }
        // Resource prefectures with no shops are left out of the sections.
        for ((k, v) in prefMap) {
            if (v.isNotEmpty()) {
                prefSectionMap[k] = v
            }
        }

        // viewへ反映
        this.cells.value = if (location != null) nearestCells else getPrefSectionCells()
    }

    /**
     * お気に入りセクションの店舗リスト情報を作成する。
     */
    fun createFavoriteSectionCells(): List<YLShopCell> {
        // Also stored in favoriteCells, which getSectionCells returns for the Favorite section.
        // That list stays empty until this method runs.
        val favoriteCells = arrayListOf<YLShopCell>()
        for (cell in allCells) {
            if (cell.isFavorite) {
                favoriteCells.add(cell)
            }
        }
        this.favoriteCells = favoriteCells
        return favoriteCells
    }

    /**
     * 近いセクションの店舗リスト情報を作成する。
     */
    fun createNearestSectionCells(): List<YLShopCell> {
        // For example, eight nearest shops give the first five, and three give all three. Without
        // a location the section is empty.
        return if (location != null) {
            val nearCellsSize = if (nearestCells.size < MAX_NEAR_CELL_SIZE) {
                nearestCells.size
            } else {
                MAX_NEAR_CELL_SIZE
            }
            nearestCells.subList(0, nearCellsSize)
        } else {
            listOf()
        }
    }

    /**
     * 都道府県別セクションの店舗リスト情報を作成する。
     */
    fun getPrefSectionCells(): List<YLShopCell> {
        // Joins the prefecture groups in map order, so the result follows the resource order with
        // the empty prefecture last.
        val prefCells = arrayListOf<YLShopCell>()
        for (entry in prefSectionMap) {
            if (entry.value.isNotEmpty()) {
                prefCells.addAll(entry.value)
            }
        }
        return prefCells
    }

    /**
     * 対象セクションの店舗リスト情報を取得する。
     * @param cell [YLShopListCell]
     */
    fun getSectionCells(cell: YLShopListCell) = when (cell.sectionType) {
        // Favorite returns the list from the last createFavoriteSectionCells call. Pref returns
        // null for a prefecture that has no section.
        YLShopListCell.SectionType.Favorite -> favoriteCells
        YLShopListCell.SectionType.Nearest -> nearestCells
        YLShopListCell.SectionType.Pref -> prefSectionMap[cell.prefecture]
    }

    /**
     * 巨大マップのサーチボタンを表示させるかどうかの判定。
     * 近い店順リストの店舗が1つ以下の場合は非表示にする。
     * MapTransitionTypeがMap以外の場合も非表示。
     * @return 巨大マップのサーチボタンを表示させるかどうか
     */
    fun isSearchIconVisible(): Boolean {
        // For example, with only one shop in the nearest list the icon is hidden.
        return nearestCells.size > 1 && mapTransitionType == YLShopFragment.MapTransitionType.Map
    }

    /**
     * Only the stored favorite is changed here, not the cell's isFavorite. On success an analytics
     * event is sent only when adding, with null category or label sent as "". On failure,
     * finishFavorite reports the opposite value so the view can undo its toggle.
     */
    fun setFavorite(favoriteId: String, isFavorite: Boolean, category: String?, label: String?) {
        useCase.setFavorite(favoriteId, isFavorite)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (isFavorite) {
                        callBack?.sendEventForShopFavorite(category ?: "", label ?: "", true)
                    }
                },
                {
                    callBack?.finishFavorite(favoriteId, !isFavorite)
                }
            )
    }

    /**
     * Builds the view model through its two-argument constructor, passing the given application
     * and use case.
     */
    class Factory(
        private val application: Application,
        private val useCase: YLShopUseCase
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Other classes fall back to the parent factory's no-argument creation.
            if (YLShopViewModel::class.java.isAssignableFrom(modelClass)) {
                // Each reflection failure is wrapped in a RuntimeException with the same message
                // and the original cause.
                try {
                    return modelClass.getConstructor(Application::class.java, YLShopUseCase::class.java)
                        .newInstance(application, useCase)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(
                        "Cannot create an instance of $modelClass", e
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Cannot create an instance of $modelClass", e
                    )
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Cannot create an instance of $modelClass", e
                    )
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(
                        "Cannot create an instance of $modelClass", e
                    )
                }
            }
            return super.create(modelClass)
        }
    }
}
