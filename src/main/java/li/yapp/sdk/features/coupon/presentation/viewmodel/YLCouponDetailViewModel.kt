/*
 * Drives a coupon detail screen. It holds the displayed coupon cell and its information cells in
 * LiveData, loads them through YLCouponDetailUseCase, and tells the screen what to show through
 * the Callback interface. initViews first publishes a placeholder cell built from values already
 * known. reloadData then replaces it with the fetched coupon, carries over the close button
 * visibility and starts the expiration and countdown timers. Using a coupon takes two taps in
 * onUseClick (confirmation, then use), may pass through a QR code check in useQrCoupon, and ends
 * in useCoupon, which records the use and either shows the used state or starts the countdown. Two
 * RxJava one-second timers, stored as disposables, update the remaining-time texts and are
 * disposed by onDestroyView.
 */
package li.yapp.sdk.features.coupon.presentation.viewmodel

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.domain.usecase.ReviewUseCase
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.core.presentation.view.FullScreenFragmentActivity
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.core.util.YLStringUtil
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLCouponUsedEvent
import li.yapp.sdk.event.YLFavoriteSaveDoneEvent
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell
import li.yapp.sdk.features.coupon.domain.YLCouponDetailInformationCell
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponDetailUseCase

/**
 * couponManager is handed to the placeholder YLCoupon built in initViews, and router resolves the
 * web links opened from the detail cell.
 */
class YLCouponDetailViewModel(
    application: Application,
    private val couponUseCase: YLCouponDetailUseCase,
    private val reviewUseCase: ReviewUseCase,
    private val router: Router,
    private val couponManager: YLCouponManager,
) : AndroidViewModel(application) {

    companion object {
        const val TAG = "YLCouponDetailUseCase"
    }

    /**
     * Implemented by the screen; each method is a view action or an analytics send that this view
     * model triggers, mostly from click handlers or inside withContext(Dispatchers.Main) blocks.
     */
    interface Callback {
        fun showConfirmation()
        fun hideConfirmation()
        fun useCoupon()
        fun useCountdownCoupon()
        fun showUsedCoupon()
        fun finish()
        fun showCountdownCoupon()
        fun showErrorSnackbar()
        fun showNetworkWarning()
        fun showUseErrorMessage()
        fun showFavoriteErrorMessage()
        fun switchFavorite(isFavorite: Boolean)
        fun downloadImage(url: String)
        fun downloadTitleBackground(url: String)
        fun startTransitionAnimation()
        fun createViews()
        fun sendScreen(title: String, id: String)
        fun sendUseEvent(label: String?, couponId: String, couponTitle: String)
        fun sendFavoriteEvent(couponId: String, couponTitle: String)
        fun showQrCodeReader()
        fun showInvalidQrMessage()
    }

    /**
     * Replaced as a whole by initViews and reloadData; the cell's own LiveData fields (expiration
     * text, countdown text, colors, used date) are then updated in place by the timers and by
     * useCoupon.
     */
    private val couponData = MutableLiveData<YLCouponDetailCell>()
    private val informationCells = MutableLiveData<List<YLCouponDetailInformationCell>>()

    var callback: Callback? = null
    /**
     * True between the first use tap, which shows the confirmation, and onNotUseClick; a use tap
     * while it is true performs the use.
     */
    private var confirmationShown = false
    /**
     * Every accepted tap in onUseClick sets this to false, so further taps are ignored until it is
     * set true again: by reloadData from the fetched coupon, by a failed useCoupon, or from
     * outside through this public property.
     */
    var useButtonEnabled = true
    private var expirationSubscription: Disposable? = null
    private var countdownSubscription: Disposable? = null
    /**
     * Countdown state copied from the fetched coupon in reloadData; countdownTime is a length in
     * seconds, and zero or below makes startCountdownCoupon derive the length from expirationDate
     * instead.
     */
    private var isCountdown = false
    private var isCountdownStarted = false
    private var countdownTime = 0
    private var expirationDate: Date? = null
    /**
     * Seconds left on the running countdown, decremented once per tick of countdownSubscription.
     */
    private var countdownRemainSeconds = 0
    /**
     * reloadData does nothing while this is null, and useCoupon reuses it to refresh the countdown
     * state.
     */
    var requestUrl: String? = null
    var contentName: String? = null
    /**
     * Set from the fetched coupon; when true, the second use tap opens the QR reader, and
     * qrCouponCode, built in useQrCoupon, becomes the label of the use event.
     */
    private var isQrCoupon = false
    private var qrCouponCode = ""
    var skipResume = false
    private var feedTitle: String? = null
    private var nowDate: Date? = null

    /**
     * Both getters hand out the MutableLiveData itself, so observers can also write to it.
     */
    fun getCouponData(): MutableLiveData<YLCouponDetailCell> = couponData
    fun getInformationCells(): MutableLiveData<List<YLCouponDetailInformationCell>> = informationCells

    fun initViews(
        imageUrl: String?,
        titleBackgroundUrl: String?,
        imageTitleColor: Int?,
        titleBackgroundColor: Int?,
        title: String?,
        titleColor: Int?,
        isFavorite: Boolean?,
        favoriteVisibility: Int?,
        closeVisibility: Int,
    ) {
        // The title is shown only when non-empty, but the title-background case below hides it in
        // any case.
        var titleVisibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        val imageVisibility: Int
        val textOnlyImageVisibility: Int
        // Picks one header: a downloaded image if imageUrl is set, otherwise a downloaded title
        // background, otherwise no image and the transition animation starts at once. For example,
        // a null imageUrl with a titleBackgroundUrl gives image GONE, text-only image VISIBLE and
        // title GONE.
        when {
            !imageUrl.isNullOrEmpty() -> {
                callback?.downloadImage(imageUrl)
                imageVisibility = View.VISIBLE
                textOnlyImageVisibility = View.GONE
            }
            !titleBackgroundUrl.isNullOrEmpty() -> {
                callback?.downloadTitleBackground(titleBackgroundUrl)
                imageVisibility = View.GONE
                textOnlyImageVisibility = View.VISIBLE
                titleVisibility = View.GONE
            }
            else -> {
                callback?.startTransitionAnimation()
                imageVisibility = View.GONE
                textOnlyImageVisibility = View.GONE
            }
        }
        // Favorite state is pushed to the view only when the favorite button is visible; a null
        // isFavorite counts as not favorite.
        if(favoriteVisibility == View.VISIBLE){
            if (isFavorite == true) {
                callback?.switchFavorite(true)
            }
            else{
                callback?.switchFavorite(false)
            }
        }
        // Missing colors fall back to Color.TRANSPARENT.
        val designConfig = YLCouponDetailCell.DesignConfig(
            titleTextColor = titleColor ?: Color.TRANSPARENT,
            titleBackgroundColor = titleBackgroundColor ?: Color.TRANSPARENT,
            imageTitleTextColor = imageTitleColor ?: Color.TRANSPARENT
        )
        // Placeholder coupon with an empty id, inactive and unused, so the screen can render
        // before reloadData delivers the real coupon.
        val couponBackData:YLCouponDetailCell = YLCouponDetailCell(
            coupon = YLCoupon(couponManager = couponManager, id = "", active = false, issuedAt = 0, usableAt = 0, used = false),
            imageVisibility = imageVisibility,
            imageUrl = imageUrl ?: "",
            textOnlyImageVisibility = textOnlyImageVisibility,
            titleBackgroundUrl = titleBackgroundUrl ?: "",
            titleVisibility = titleVisibility,
            title = title ?: "",
            favoriteVisibility = favoriteVisibility ?: View.GONE,
            designConfig = designConfig,
        )

        // Expiration, use button and countdown stay hidden until real data arrives;
        // closeVisibility is set here because reloadData copies it onto the fetched cell.
        couponBackData.expirationContainerVisibility.value = View.GONE
        couponBackData.expirationDate.value = ""
        couponBackData.usedDate.value = ""
        couponBackData.useButtonVisibility.value = View.GONE
        couponBackData.countdownRemain.value = ""
        couponBackData.countdownContainerVisibility.value = View.GONE
        couponBackData.closeVisibility.value = closeVisibility

        couponData.value = couponBackData
    }

    /**
     * Reads the stored favorite state, then writes the opposite value on the io scheduler and
     * reports back on the main thread.
     */
    fun onFavoriteClick() {
        val coupon = couponData.value
        coupon?.let {
            Log.d(TAG, "$it")
            coupon.coupon.isFavorite()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { isFavorite ->
                        coupon.coupon.setFavorite(!isFavorite).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                                // On success the view flips, listeners of savedFavorites are
                                // notified and an analytics event is sent.
                                callback?.switchFavorite(!isFavorite)
                                notifySavedFavorites()
                                sendFavoriteEvent()
                            }) {
                                // On failure the view and the stored state are set back to the
                                // value read before the toggle, and an error message is shown.
                                callback?.switchFavorite(isFavorite)
                                coupon.coupon.setFavorite(isFavorite)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe()
                                callback?.showFavoriteErrorMessage()
                            }
                    }, {
                        // A failure while reading the state is only logged; nothing changes on
                        // screen.
                        Log.e(TAG, "$it")
                    }
                )
        }
    }

    // ========================================================================
    // Actions
    // ========================================================================

    fun onCopyClick() {
        // Nothing is copied while no cell or no coupon code is present.
        val str = couponData.value?.couponCode
        if (str != null) {
            YLStringUtil.copyToClipboard(getApplication(), str)
        }
    }

    fun onCloseClick() {
        callback?.finish()
    }

    /**
     * The first accepted tap shows the confirmation; the second goes to the QR reader for QR
     * coupons, straight to useCoupon for countdown coupons, or to the callback's useCoupon for the
     * rest.
     */
    fun onUseClick() {
        if (useButtonEnabled) {
            useButtonEnabled = false
            if (confirmationShown) {
                if (isQrCoupon) callback?.showQrCodeReader()
                else if(isCountdown) useCoupon()
                else callback?.useCoupon()
            } else {
                callback?.showConfirmation()
            }
            confirmationShown = true
        }
    }

    /**
     * Closes the confirmation so the next use tap starts again with showConfirmation.
     */
    fun onNotUseClick() {
        if (confirmationShown) {
            callback?.hideConfirmation()
        }
        confirmationShown = false
    }

    fun onWebLinkClick(activity: Activity, webLink: YLCouponDetailCell.WebLink) {

        val uri = webLink.href
        val type = webLink.type
        // A link the router can resolve opens as a fragment in a full-screen activity with a slide
        // animation; any other link is handed to router.redirect. The analytics event is sent in
        // both cases, with empty strings when no cell is loaded.
        val fragment = router.resolveFragment(activity, uri, type)
        if (fragment != null) {
            FullScreenFragmentActivity.start(
                activity,
                fragment,
                FullScreenFragmentActivity.TransitionAnimation.Slide()
            )
        } else {
            router.redirect(activity, webLink.href, webLink.type)
        }

        YLAnalytics.sendEventForCouponDetailWebLinkTapped(
            activity.application,
            couponData.value?.coupon?.id ?: "",
            couponData.value?.title ?: "",
            webLink.label)
    }

    /**
     * Stops both timers so that no tick updates the cell after the view is gone.
     */
    fun onDestroyView() {
        cancelExpirationCountdown()

        if (countdownSubscription != null && !countdownSubscription!!.isDisposed) {
            countdownSubscription!!.dispose()
        }
    }


    // ========================================================================
    // Reload
    // ========================================================================

    private fun notifySavedFavorites() {
        // produceEvent runs inside a coroutine of viewModelScope and is cancelled along with the
        // view model.
        viewModelScope.launch {
            EventSingleton.savedFavorites.produceEvent(YLFavoriteSaveDoneEvent())
        }
    }

    fun reloadData() {
        val context = getApplication<Application>()
        // Connectivity is sampled before the request; if the device is offline and the request
        // still succeeds, a network warning is shown with the data.
        val networkStatus = YLNetworkUtil.isOnline(context)
        val url = requestUrl
        if (url != null) {
            // The request and bookkeeping run on Dispatchers.Default, and each view or LiveData
            // update is wrapped in withContext(Dispatchers.Main); withContext suspends until its
            // block ends, so the steps below run in the order written.
            viewModelScope.launch(Dispatchers.Default) {
                couponUseCase.reloadData(url)
                    .onSuccess { couponDetail ->
                        Log.d(TAG, "$couponDetail")

                        if (!networkStatus) {
                            withContext(Dispatchers.Main) { callback?.showNetworkWarning() }
                        }

                        feedTitle = couponDetail.title

                        // URLs of the cell being replaced, used below so that an image initViews
                        // already requested is not downloaded again.
                        val prevImageUrl = couponData.value?.imageUrl
                        val prevTitleBackgroundUrl = couponData.value?.titleBackgroundUrl

                        withContext(Dispatchers.Main) {
                            // The fetched cell carries no close button state, so the value set in
                            // initViews is copied onto it before it replaces the current cell.
                            couponDetail.couponData.closeVisibility.value = couponData.value?.closeVisibility?.value
                            couponData.value = couponDetail.couponData
                            informationCells.value = couponDetail.informationCells
                        }

                        // Must come after the assignment above, because it reads the remain time
                        // from couponData.
                        startExpirationCountdown()

                        isCountdown = couponDetail.couponData.isCountdown
                        isCountdownStarted = couponDetail.couponData.isCountdownStarted
                        countdownTime = couponDetail.couponData.countdownTime
                        nowDate = couponDetail.couponData.nowDate
                        expirationDate = couponDetail.couponData.expiration?.to?.date

                        // A countdown that has already started resumes only while time is left; a
                        // started countdown with no time left gets no timer here.
                        if (isCountdown && isCountdownStarted) {
                            if (couponDetail.couponData.countdownRemainTime > 0) {
                                // Set before startCountdownCoupon, which, with isCountdownStarted
                                // true, skips its own calculation and ticks down from this value.
                                countdownRemainSeconds = couponDetail.couponData.countdownRemainTime
                                withContext(Dispatchers.Main) {
                                    callback?.showCountdownCoupon()
                                    startCountdownCoupon()
                                }
                            }
                        }

                        isQrCoupon = couponDetail.couponData.isQrCoupon
                        useButtonEnabled = couponDetail.couponData.useButtonEnabled

                        withContext(Dispatchers.Main) {
                            // Downloads the image when it is shown and its URL changed; otherwise
                            // downloads the title background when it is the header and changed. If
                            // neither changed, no download starts.
                            when {
                                couponDetail.couponData.imageVisibility == View.VISIBLE && couponDetail.couponData.imageUrl.isNotEmpty() && couponDetail.couponData.imageUrl != prevImageUrl ->
                                    callback?.downloadImage(couponDetail.couponData.imageUrl)
                                couponDetail.couponData.textOnlyImageVisibility == View.VISIBLE && couponDetail.couponData.titleVisibility == View.GONE && couponDetail.couponData.titleBackgroundUrl.isNotEmpty() && couponDetail.couponData.titleBackgroundUrl != prevTitleBackgroundUrl ->
                                    callback?.downloadTitleBackground(couponDetail.couponData.titleBackgroundUrl)
                            }

                            callback?.switchFavorite(couponDetail.isFavorite)
                            callback?.createViews()
                        }

                        // Runs on the Default dispatcher, after the main-thread updates above have
                        // completed.
                        callback?.sendScreen(couponDetail.title, couponDetail.id)
                    }
                    .onFailure {
                        // A failed request leaves the current cell as it is and shows an error
                        // snackbar.
                        withContext(Dispatchers.Main) { callback?.showErrorSnackbar() }
                    }
            }
        }
    }

    // ========================================================================
    // Use coupon
    // ========================================================================

    fun useCoupon() {
        // Returns without a request when no cell is loaded.
        val coupon = couponData.value ?: return
        val couponBack = coupon.coupon ?: return
        viewModelScope.launch(Dispatchers.Default) {
            couponUseCase.useCoupon(couponBack.id)
                .onSuccess {
                    // send UseEvent
                    sendUseEvent()

                    // One timestamp serves both as the coupon's last used date and as the
                    // formatted used date below.
                    val now = Date()
                    coupon.apply {
                        couponBack.used = true
                        couponBack.lastusedDate = now
                    }

                    // Regular coupons show the used state, broadcast YLCouponUsedEvent and notify
                    // the review use case. Countdown coupons reload first, so that
                    // isCountdownStarted and the remaining seconds come from fetched data before
                    // the countdown view shows and the timer starts.
                    when (!isCountdown) {
                        true -> {
                            withContext(Dispatchers.Main) { callback?.showUsedCoupon() }
                            EventSingleton.usedCoupon.produceEvent(YLCouponUsedEvent(couponBack))
                            reviewUseCase.usedCoupon()
                        }
                        false -> {
                            requestUrl?.let { url ->
                                couponUseCase.reloadData(url).onSuccess {
                                    isCountdownStarted = it.couponData.isCountdownStarted
                                    countdownRemainSeconds = it.couponData.countdownRemainTime
                                }
                            }

                            withContext(Dispatchers.Main) {
                                callback?.useCountdownCoupon()

                                couponData.value?.let { couponDet ->
                                    couponUseCase.useCountdownCoupon(couponDet)
                                }

                                startCountdownCoupon()
                            }
                        }
                    }

                    // postValue is used because this code runs on Dispatchers.Default; observers
                    // receive the value on the main thread.
                    val dateFormat = SimpleDateFormat(getApplication<Application>().getString(R.string.coupon_used_date_format))
                    couponData.value?.usedDate?.postValue(dateFormat.format(now))

                }.onFailure {
                    // Re-enables the use button that onUseClick disabled, so the user can try
                    // again.
                    useButtonEnabled = true
                    withContext(Dispatchers.Main) { callback?.showUseErrorMessage() }
                }

        }
    }

    /**
     * The URL fragment is the QR code value, and the URL path must be contained in the current
     * coupon id; otherwise an invalid-QR message is shown and nothing is used. For example, coupon
     * id "c-abc" with a parsed path "abc" and fragment "123" passes and gives qrCouponCode
     * "c-abc-123".
     */
    fun useQrCoupon(url: String) {
        val decoded = Uri.parse(url)
        val code = decoded.fragment
        if (code.isNullOrEmpty()) {
            callback?.showInvalidQrMessage()
            return
        }

        val targetCoupon = couponData.value
        val targetCode = if (targetCoupon == null || targetCoupon.coupon == null) null else targetCoupon.coupon.id

        val decodedPath = decoded.path
        if (decodedPath.isNullOrEmpty() || targetCode == null || !targetCode.contains(decodedPath)) {
            callback?.showInvalidQrMessage()
            return
        }

        qrCouponCode = targetCode + "-" + code
        // Countdown coupons are used directly and others go through the callback, as with the
        // second tap in onUseClick.
        if(isCountdown) useCoupon()
        else callback?.useCoupon()
    }

    private fun sendUseEvent() {
        // The QR-derived code is the event label only for QR coupons; other coupons send a null
        // label.
        val code = if (isQrCoupon) qrCouponCode else null
        val id = couponData.value?.coupon?.id ?: ""
        val title = couponData.value?.title ?: ""
        callback?.sendUseEvent(code, id, title)
    }

    private fun sendFavoriteEvent() {
        val id = couponData.value?.coupon?.id ?: ""
        val title = couponData.value?.title ?: ""
        callback?.sendFavoriteEvent(id, title)
    }


    // ========================================================================
    // Countdown
    // ========================================================================

    private fun startCountdownCoupon() {
        // If the countdown has not started, its length is countdownTime or, when that is zero or
        // below, the seconds left until expirationDate. With no expiration date, or one already
        // past, the expiration timer is cancelled and no countdown starts.
        if (!isCountdownStarted) {
            var seconds = if (countdownTime <= 0) {
                val now = Date().time
                val end = expirationDate?.time ?: -1
                when (now < end) {
                    true -> ((end - now) / 1000).toInt()
                    false -> {
                        cancelExpirationCountdown()
                        return
                    }
                }
            } else {
                countdownTime
            }

            countdownRemainSeconds = seconds

            // Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second; with a day or
            // more, only the day count is formatted, otherwise hours, minutes and seconds.
            val days = seconds / (24 * 3600)
            val hours = (seconds / 3600) % 24
            val minutes = (seconds / 60) % 60
            val sec = seconds % 60
            couponData.value?.countdownRemain?.value = when (days > 0) {
                true -> String.format(getApplication<Application>().getString(R.string.coupon_detail_countdown_timer_days, days))
                false -> String.format(getApplication<Application>().getString(R.string.coupon_detail_countdown_timer_hours, hours, minutes, sec))
            }
        }

        // Disposes an earlier countdown timer so that two timers never decrement the same counter.
        if (countdownSubscription != null && !countdownSubscription!!.isDisposed) {
            countdownSubscription!!.dispose()
        }

        val days = countdownRemainSeconds/(24 * 3600)
        // With countdownTime -1 and a day or more left, the text keeps the day count and no
        // ticking timer starts.
        if(countdownTime == -1 && days > 0) return

        // timer(1 s).repeat() emits once per second; each tick is observed on the main thread,
        // where it writes LiveData with value.
        countdownSubscription = Observable.timer(1, TimeUnit.SECONDS)
            .repeat()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                --countdownRemainSeconds
                // At zero or below, the text color switches to the short-time color and the timer
                // is disposed; the text is still formatted once more for the final value.
                if(countdownRemainSeconds <= 0){
                    couponData.value?.designConfig?.countdownTimeColor?.value = couponData.value?.designConfig?.countdownShortTimeColor
                    stopCountdownCoupon()
                }

                val days = countdownRemainSeconds / (24 * 3600)
                val hours = (countdownRemainSeconds / 3600) % 24
                val minutes = (countdownRemainSeconds / 60) % 60
                val sec = countdownRemainSeconds % 60
                couponData.value?.countdownRemain?.value = when (days > 0) {
                    true -> String.format(getApplication<Application>().getString(R.string.coupon_detail_countdown_timer_days, days))
                    false -> String.format(getApplication<Application>().getString(R.string.coupon_detail_countdown_timer_hours, hours, minutes, sec))
                }

            }, { it.message })
    }

    private fun stopCountdownCoupon(){
        if (countdownSubscription != null && !countdownSubscription!!.isDisposed) {
            countdownSubscription!!.dispose()
        }
    }

    /**
     * Only REMAIN coupons with a positive remain get a timer. remain is in milliseconds and drops
     * by 1000 per tick until it goes below zero, which disposes the timer. An earlier timer is
     * disposed first, so a repeated call restarts from the new value.
     */
    private fun startExpirationCountdown() {
        cancelExpirationCountdown()
        val coupon: YLCouponDetailCell = couponData.value ?: return

        coupon.coupon ?: return
        if (coupon.coupon.type == YLCoupon.Type.REMAIN && coupon.coupon.remain > 0) {
            var remain = coupon.coupon.remain
            updateExpirationText(remain)
            expirationSubscription = Observable.timer(1, TimeUnit.SECONDS)
                .repeat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    remain -= 1000
                    if (remain < 0) {
                        cancelExpirationCountdown()
                    } else {
                        updateExpirationText(remain)
                    }
                }, { it.message })
        }
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds; for example 90061000 gives 1, 1,
     * 1, 1. A day or more uses the day text and the long-date color, anything less uses the hours
     * text and the short-date color. postValue lets this run from any thread.
     */
    fun updateExpirationText(remain: Long) {
        val dayRemain = remain / (24 * 60 * 60 * 1000)
        val hourRemain = remain / (60 * 60 * 1000) % 24
        val minuteRemain = remain / (60 * 1000) % 60
        val secondRemain = remain / 1000 % 60
        when (dayRemain > 0) {
            true -> {
                couponData.value?.expirationDate?.postValue(getApplication<Application>().getString(R.string.coupon_detail_remain_day, dayRemain, hourRemain, minuteRemain, secondRemain))
                couponData.value?.designConfig?.expirationDateColor?.postValue(couponData.value?.designConfig?.expirationLongDateColor)
            }
            false -> {
                couponData.value?.expirationDate?.postValue(getApplication<Application>().getString(R.string.coupon_remain_hours, hourRemain, minuteRemain, secondRemain))
                couponData.value?.designConfig?.expirationDateColor?.postValue(couponData.value?.designConfig?.expirationShortDateColor)
            }
        }
    }

    /**
     * Does nothing when no timer exists or it is already disposed, so repeated calls have no
     * effect.
     */
    fun cancelExpirationCountdown() {
        if (expirationSubscription != null && !expirationSubscription!!.isDisposed) {
            expirationSubscription!!.dispose()
        }
    }

}
