/*
 * Models one coupon list cell: plain constructor fields describe the coupon, and MutableLiveData
 * fields hold the text, visibility and colors that observers display. A host sets callback, then
 * calls startCountdown for coupons with a running time limit. Each one-second tick rewrites
 * expirationDate and its color until time runs out, then the cell asks the host to use the coupon
 * and stops its own timer. The copyParam functions move values from a freshly built cell into an
 * existing one, so observers of the existing cell's LiveData see the new values.
 */
package li.yapp.sdk.features.coupon.domain

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLLink

/**
 * startCountdown reads the constructor vars (coupon, the countdown flags and countdownTime), and
 * copyParam overwrites them.
 */
data class YLCouponCell(
    var coupon: YLCoupon,
    var margin: Int,
    var favoriteIconUrl: String,
    var unFavoriteIconUrl: String,
    var isCountdownCoupon: Boolean,
    var isCountdownCouponStarted: Boolean,
    var countdownTime: Int,
    val showCountdownTime: Boolean,
    var usedText: String,
    var expiredText: String,
    var needsRegistration: Boolean,
    var registrationLinks: List<YLLink>,
    var link: YLLink,
    var designConfig: DesignConfig
) {
    /** Cell Content Data -------------------------------------------------------------------------*/
    val imageUrl = MutableLiveData<String?>()
    val imageVisibility = MutableLiveData<Int>()
    val textOnlyImageUrl = MutableLiveData<String?>()
    val textOnlyImageVisibility = MutableLiveData<Int>()
    val title = MutableLiveData<String>()
    val titleVisibility = MutableLiveData<Int>()
    val favoriteVisibility = MutableLiveData<Int>()
    val expirationDateLabel = MutableLiveData<String>()
    val expirationDate = MutableLiveData<String>()
    val usedDate = MutableLiveData<String>()
    val usedVisibility = MutableLiveData<Int>()
    val usedLabelText = MutableLiveData<String>()
    val maskVisibility = MutableLiveData<Int>()
    val registrationVisibility = MutableLiveData<Int>()
    /** End Cell Content Data ---------------------------------------------------------------------*/

    /** Cell Design Configuration -----------------------------------------------------------------*/
    data class DesignConfig(
        var expirationLongDateColor: Int = 0,
        var expirationShortDateColor: Int = 0,
        var maskUsedColor: Int = 0,
        var maskRegistrationColor: Int = 0
    ) {
        /* Title */
        val titleBackgroundColor = MutableLiveData<Int>()
        val titleColor = MutableLiveData<Int>()
        val titleNoImageColor = MutableLiveData<Int>()

        /* Expiration */
        val expirationBackgroundColor = MutableLiveData<Int>()
        val expirationLabelColor = MutableLiveData<Int>()
        val expirationDateColor = MutableLiveData<Int>()
        val usedLabelColor = MutableLiveData<Int>()
        val usedDateColor = MutableLiveData<Int>()

        /* Mask */
        val maskColor = MutableLiveData<Int?>()

        /* Registration */
        val registrationBackgroundColor = MutableLiveData<Int>()
        val registrationMessageColor = MutableLiveData<Int>()
        val registrationLinkColor = MutableLiveData<Int>()

        companion object {
            // Writes into dst's existing LiveData objects rather than replacing them, so anything
            // observing dst is notified. LiveData.value may only be set on the main thread.
            fun copyParam(src:DesignConfig, dst:DesignConfig){
                dst.expirationLongDateColor = src.expirationLongDateColor
                dst.expirationShortDateColor = src.expirationShortDateColor
                dst.maskUsedColor = src.maskUsedColor
                dst.maskRegistrationColor = src.maskRegistrationColor
                dst.titleBackgroundColor.value = src.titleBackgroundColor.value
                dst.titleColor.value = src.titleColor.value
                dst.titleNoImageColor.value=src.titleNoImageColor.value
                dst.expirationBackgroundColor.value=src.expirationBackgroundColor.value
                dst.expirationLabelColor.value=src.expirationLabelColor.value
                dst.expirationDateColor.value=src.expirationDateColor.value
                dst.usedLabelColor.value=src.usedLabelColor.value
                dst.usedDateColor.value=src.usedDateColor.value
                dst.maskColor.value=src.maskColor.value
                dst.registrationBackgroundColor.value=src.registrationBackgroundColor.value
                dst.registrationMessageColor.value=src.registrationMessageColor.value
                dst.registrationLinkColor.value=src.registrationLinkColor.value
            }
        }
    }
    /** End Cell Design Configuration -------------------------------------------------------------*/

    private var countdownObserver: Disposable? = null
    /**
     * Left null, clicks and the end of a countdown are ignored, because every call goes through a
     * safe call.
     */
    var callback: Callback? = null

    // クーポンカードをクリック
    fun onCouponClick(v: View) {
        callback?.redirect(v, this)
    }

    // お気に入りアイコンをクリック
    fun onFavoriteClick() {
        callback?.switchFavorite(this)
    }

    fun stopCountdown() {
        // Disposes only a live subscription and keeps the reference, so calling this twice or
        // before any start does nothing.
        countdownObserver?.takeIf { !it.isDisposed }?.apply {
            countdownObserver?.dispose()
        }
    }

    fun startCountdown(application: Application) {
        // Stopping first keeps a second start from leaving two timers decrementing and writing the
        // same LiveData.
        stopCountdown()

        // カウントダウンするかを判定
        if (coupon.type != YLCoupon.Type.REMAIN && !(isCountdownCoupon && isCountdownCouponStarted)) {
            // A countdown coupon whose countdown has not started, or any non-REMAIN coupon without
            // one, gets no timer.
            return
        }

        // Integer division truncates, so a remain of 90500 ms starts the count at 90 seconds.
        var cTime = if (coupon.type == YLCoupon.Type.REMAIN) {
            // 残り時間クーポンはクーポンの残り時間をミリ秒から秒に変換
            (coupon.remain / 1000).toInt()
        } else if (isCountdownCoupon && isCountdownCouponStarted) {
            // カウントダウンクーポン&カウントダウン開始後のクーポンは設定されたカウントダウン時間
            countdownTime
        } else {
            0 // どちらにも該当しなければ0秒にしておく
        }

        if (cTime <= 0) {
            // For example, a remain of 999 ms truncates to 0 and ends here, so useCoupon is never
            // called from this method.
            return // カウントダウンする必要のないクーポンの場合は処理しない。
        }

        // Each timer emits once after one second and repeat resubscribes, which gives one tick per
        // second. The work runs on a new thread, and results arrive on the main thread, where the
        // LiveData writes are allowed.
        Observable.timer(1L, TimeUnit.SECONDS)
            .repeat()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .run {
                // Kept so stopCountdown can end the repeating timer.
                countdownObserver =
                    subscribe({
                        // The count is decremented before the check, so the first tick already
                        // shows one second less. With a start of 2, the ticks show 1 and then 0,
                        // and the third tick calls useCoupon.
                        cTime--
                        if (cTime < 0) {
                            callback?.useCoupon(this@YLCouponCell)
                            stopCountdown()
                        } else {
                            // With 90061 seconds this gives 1 day, 1 hour, 1 minute and 1 second,
                            // so the days text is used. With 3725 seconds there are 0 days, so the
                            // hours branch shows 1, 2 and 5.
                            val days = cTime / (3600 * 24)
                            val hours = cTime / 3600 % 24
                            val min = cTime / 60 % 60
                            val sec = cTime % 60
                            if (days > 0) {
                                expirationDate.value = application.getString(R.string.coupon_remain_days, days)
                                // The long-period color is copied from the plain Int config field
                                // into the LiveData that observers read.
                                designConfig.expirationDateColor.value = designConfig.expirationLongDateColor
                            } else {
                                expirationDate.value = application.getString(R.string.coupon_remain_hours, hours, min, sec)
                                // Below one day the short-period color is applied instead, so the
                                // color switches on the tick where days reaches 0.
                                designConfig.expirationDateColor.value = designConfig.expirationShortDateColor
                            }
                        }
                    },
                    {
                        // エラー時は何もしない
                    })
            }
    }

    /**
     * Implemented by the host: redirect and switchFavorite are driven by clicks, and useCoupon by
     * a finished countdown.
     */
    interface Callback {
        fun redirect(v: View, item: YLCouponCell)
        fun switchFavorite(item: YLCouponCell)
        fun useCoupon(item: YLCouponCell)
    }

    companion object {
        const val TAG = "YLCouponCell"
        /**
         * Copies every constructor var and every content LiveData value. showCountdownTime is a
         * val and is not touched. callback and countdownObserver are not touched either, so a
         * timer already running on dst keeps its own count.
         */
        fun copyParam(src: YLCouponCell, dst: YLCouponCell) {
            dst.coupon = src.coupon
            dst.margin = src.margin
            dst.favoriteIconUrl = src.favoriteIconUrl
            dst.unFavoriteIconUrl = src.unFavoriteIconUrl
            dst.isCountdownCoupon = src.isCountdownCoupon
            dst.isCountdownCouponStarted = src.isCountdownCouponStarted
            dst.countdownTime = src.countdownTime
            dst.usedText = src.usedText
            dst.expiredText = src.expiredText
            dst.needsRegistration = src.needsRegistration
            dst.registrationLinks = src.registrationLinks
            dst.link = src.link

            dst.imageUrl.value = src.imageUrl.value
            dst.imageVisibility.value = src.imageVisibility.value
            dst.textOnlyImageUrl.value = src.textOnlyImageUrl.value
            dst.textOnlyImageVisibility.value = src.textOnlyImageVisibility.value
            dst.title.value = src.title.value
            dst.titleVisibility.value = src.titleVisibility.value
            dst.favoriteVisibility.value = src.favoriteVisibility.value
            dst.expirationDateLabel.value = src.expirationDateLabel.value
            dst.expirationDate.value = src.expirationDate.value
            dst.usedDate.value = src.usedDate.value
            dst.usedVisibility.value = src.usedVisibility.value
            dst.usedLabelText.value = src.usedLabelText.value
            dst.maskVisibility.value = src.maskVisibility.value
            dst.registrationVisibility.value = src.registrationVisibility.value

            // dst keeps its own DesignConfig instance and only receives src's values, so observers
            // bound to dst's colors stay attached.
            DesignConfig.copyParam(src.designConfig, dst.designConfig)
        }
    }
}
