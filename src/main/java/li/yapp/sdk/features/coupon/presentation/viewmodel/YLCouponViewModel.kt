/*
 * Holds the state for the coupon list screen. reloadData fetches a feed through the use case on
 * the IO scheduler and publishes the cells on the main thread. Cells are replaced only when the
 * coupon ids change; otherwise the existing cells are refreshed in place. The class also serves as
 * each cell's callback for taps, coupon use and favorites, and passes screen actions to the host
 * through the nullable Callback. requestUrl must be set before reloadData, and events are dropped
 * while callback is null.
 */
package li.yapp.sdk.features.coupon.presentation.viewmodel

import android.app.Application
import android.util.Pair
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponUseCase

class YLCouponViewModel(
    application: Application
    , private val useCase: YLCouponUseCase
    , applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase)
: AndroidViewModel(application)
, YLCouponCell.Callback {

    /**
     * A new list is published only when the size or id order changes; otherwise the same cell
     * objects keep being observed.
     */
    val cells = MutableLiveData<List<YLCouponCell>>()
    /**
     * Starts GONE, and becomes VISIBLE after a load that returns no cells.
     */
    val noCouponVisibility = MutableLiveData<Int>()

    var requestUrl: String? = null
    var feedTitle: String? = null
    /**
     * Set to true when a transition starts, after which redirect ignores taps; nothing in this
     * class sets it back to false.
     */
    var inAnimation = false

    /**
     * Created by the first non-countdown useCoupon call and reused by later ones.
     */
    private var scope : CoroutineScope? = null
    var callback: Callback? = null

    init {
        noCouponVisibility.value = View.GONE
    }

    /**
     * Stops every cell's countdown, and does nothing if no list has loaded yet.
     */
    fun onDestroyView() {
        val cells = cells.value
        if(cells == null){
            return
        }

        for(cell in cells) {
            cell.stopCountdown()
        }
    }

    /**
     * The checks run in order: animation guard, registration, link. A cell that needs registration
     * from an unregistered user opens registration and never animates.
     */
    override fun redirect(v: View, cell: YLCouponCell) {
        //アニメーション中は処理を行わない
        if (inAnimation) {
            return
        }

        if(cell.needsRegistration) {
            val ylDefaultManager = YLDefaultManager(getApplication<Application>())
            if(!ylDefaultManager.registered){
                callback?.startRegistrationActivity(cell)
                return
            }
        }

        // Cells with an empty link href ignore the tap.
        if (v != null && cell.link.href.isNotEmpty()) {

            inAnimation = true
            callback?.startTransitionAnimation(v, cell)
        }

    }

    fun reloadData() {
        // Connectivity is read before the request starts, so the warning reflects the state at
        // call time, not when the result arrives.
        val isOnline = YLNetworkUtil.isOnline(getApplication())
        val url = requestUrl
        // Without a requestUrl the reload is silently skipped.
        if(url == null){
            return
        }
        useCase
            .reloadData(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            { data ->
                if (!isOnline) {
                    callback?.showNetworkWarning()
                }

                feedTitle = data.title
                noCouponVisibility.value = if(data.cells.isEmpty()) View.VISIBLE else View.GONE

                //古い日付のカウントダウンを止める
                val prevCells = cells.value
                if(prevCells != null) {
                    for (cell in prevCells) {
                        cell.stopCountdown()
                    }
                }
                //取得したクーポンのリストと前回のクーポンのリストを比べる。差分がある場合リストを再生成する
                var isReloadData = prevCells == null || prevCells.size != data.cells.size
                if(!isReloadData && prevCells != null) {
                    for(i in prevCells.indices){
                        if(prevCells[i].coupon.id != data.cells[i].coupon.id) {
                            isReloadData = true
                            break
                        }
                    }
                }

               if(isReloadData) {
                   for(cell in data.cells){
                       // New cells route taps, use and favorite actions back to this view model.
                       cell.callback = this

                       if(cell.showCountdownTime) {
                           val application: Application = getApplication()
                           cell.startCountdown(application)
                       }
                    }

                    //サーバーから取得したリスト
                   cells.value = data.cells
                }
                else {
                    //サーバーから取得したものをコピー
                    prevCells?.forEachIndexed { index, prevCell ->
                        YLCouponCell.copyParam(
                            data.cells[index],
                            prevCell)
                        // Restarts countdowns that were stopped above, now using the copied
                        // values.
                        if(prevCell.showCountdownTime) {
                            prevCell.startCountdown(getApplication<Application>())
                        }
                    }
                }

                // Sent after every successful load, in either branch.
                callback?.sendScreen(data.title, data.id)
            },
            { error ->
                callback?.showErrorSnackbar()
            }
        )
    }

    /**
     * The used state is set on the cell at once, so the mask and the used date show before any
     * server call.
     */
    override fun useCoupon(cell: YLCouponCell) {
        val currentDate = Date()
        cell.coupon.used = true
        cell.coupon.lastusedDate = currentDate
        // The date is formatted with the pattern from the string resource.
        cell.usedDate.setValue( SimpleDateFormat(getApplication<Application>().getString(li.yapp.sdk.R.string.coupon_used_date_format)).format(currentDate) )
        cell.usedVisibility.setValue(View.VISIBLE)
        cell.usedLabelText.value = cell.expiredText
        cell.maskVisibility.setValue(View.VISIBLE)
        cell.designConfig.maskColor.setValue( cell.designConfig.maskUsedColor )

        //使用状態を送信（カウントダウンクーポン以外）
        if(!cell.isCountdownCoupon) {
            // Only non-countdown coupons report their use, on the Default dispatcher; the call's
            // result isn't checked here.
            if(scope == null){
                scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            }
            scope?.launch(Dispatchers.Default) {
                useCase.useCoupon(cell.coupon.id)
            }
        }
    }

    /**
     * お気に入りの追加/解除
     * @param cell クーポン情報が入ったセル
     */
    override fun switchFavorite(cell: YLCouponCell){
        //お気に入りを逆のものに変える
        cell.coupon.isFavorite()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            { isFavorite ->
                cell.coupon.setFavorite(!isFavorite)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                    { },
                    { error ->
                        //元の値に戻す
                        cell.coupon.setFavorite(isFavorite)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                            { callback?.updateFavorites() },
                            { error2 ->
                                callback?.updateFavorites()
                            }
                        )

                        callback?.showFavoriteErrorMessage()
                    }
                )

                //追加の場合はお気に入りに追加するアクションを送る
                if (!isFavorite) callback?.sendFavoriteEvent(cell.coupon.id, cell.title.value ?: "")
            },
            { error ->
            }
        )
    }

    /**
     * Maps the design settings to the list title color for the empty-list message.
     */
    val emptyMessageColor: Flow<Int> = applicationDesignSettingsUseCase
        .observe()
        .map { settings ->
            settings.list.titleColor
        }

    /**
     * Implemented by the hosting screen; every call here is null-safe, so a missing host drops the
     * action.
     */
    interface Callback {
        fun startRegistrationActivity(cell: YLCouponCell)
        fun showNetworkWarning()
        fun showCouponDetail(couponCell: YLCouponCell, vararg pairs : Pair<View, String>)
        fun showFavoriteErrorMessage()
        fun showErrorSnackbar()
        fun updateFavorites()
        fun startTransitionAnimation(sharedElement: View, couponCell: YLCouponCell)
        fun sendScreen(feedTitle: String?, feedId: String?)
        fun sendFavoriteEvent(couponId: String, couponTitle: String)
    }
}
