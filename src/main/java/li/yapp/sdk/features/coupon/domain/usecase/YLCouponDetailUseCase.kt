/*
 * reloadData fetches the detail document through the repository and gets the coupon for its feed.
 * It then builds one YLCouponDetailCell plus information rows from the summary and links, and
 * returns them with the favourite flag in Data. Any exception inside becomes a failed Result
 * through mapCatching. It blocks on the Rx calls, so it must run where blocking is allowed.
 * useCountdownCoupon sets LiveData with value, so unlike reloadData it needs the main thread.
 */
package li.yapp.sdk.features.coupon.domain.usecase

import android.app.Application
import android.graphics.Color
import android.net.Uri
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import li.yapp.sdk.R
import li.yapp.sdk.features.coupon.data.YLCouponDetailRepository
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell
import li.yapp.sdk.features.coupon.domain.YLCouponDetailInformationCell

/**
 * Turns the coupon detail document into the detail cell and its information rows. The view model
 * loads off the main thread, so the cell's LiveData is posted.
 */
class YLCouponDetailUseCase internal constructor(
    private val application: Application,
    private val repository: YLCouponDetailRepository,
) {

    class Data(
        val title: String,
        val id: String,
        val isFavorite: Boolean,
        val couponData: YLCouponDetailCell,
        val informationCells: List<YLCouponDetailInformationCell>,
    )

    suspend fun reloadData(url: String): Result<Data> = repository.reloadData(url, emptyMap()).mapCatching { json ->
        val feed = json.feed
        val entry = feed.getInnerEntry()
        /**
         * Blocks until the repository's coupon is ready, and an error thrown here fails the whole
         * Result.
         */
        val coupon = repository.getCoupon(feed).blockingGet()
        val now = Date()
        val hasImage = entry.content.src.isNotEmpty()
        val cell = YLCouponDetailCell(
            coupon = coupon,
            imageVisibility = if (hasImage) View.VISIBLE else View.GONE,
            imageUrl = entry.content.src,
            textOnlyImageVisibility = if (hasImage) View.GONE else View.VISIBLE,
            titleBackgroundUrl = "",
            titleVisibility = if (entry.title.isEmpty()) View.GONE else View.VISIBLE,
            title = entry.title,
            favoriteVisibility = if (feed.icon.isEmpty()) View.GONE else View.VISIBLE,
            designConfig = YLCouponDetailCell.DesignConfig(Color.BLACK, Color.TRANSPARENT, Color.WHITE).apply {
                expirationLongDateColor = Color.DKGRAY
                expirationShortDateColor = Color.RED
                countdownShortTimeColor = Color.RED
                expirationDateColor.postValue(Color.DKGRAY)
                countdownTimeColor.postValue(Color.DKGRAY)
            },
        )
        val format = SimpleDateFormat(application.getString(R.string.coupon_used_date_format))
        val usedAt = coupon.lastusedDate?.time ?: now.time
        /**
         * Seconds left of the countdown. Example: countdownTime 600 with use 120 s ago gives 480,
         * and use 700 s ago gives 0. An unused coupon counts from now, so it gets the full
         * countdownTime.
         */
        val countdownLeft = (entry.countdownTime - ((now.time - usedAt) / 1000).toInt()).coerceAtLeast(0)
        val end = entry.expiration?.to?.date
        /**
         * Expired when the end date is now or past, or when a REMAIN coupon has no time left.
         * Either case disables the use button below.
         */
        val expired = (end != null && end.time <= now.time) || (coupon.type == YLCoupon.Type.REMAIN && coupon.remain <= 0)
        cell.summary = entry.summary
        cell.couponCode = entry.couponCode
        cell.isCountdown = entry.category.getCategoryValue(application, "coupon?type") == TYPE_COUNTDOWN
        /**
         * A used countdown coupon counts as started even when countdownLeft is already 0, so its
         * timer container stays hidden because the remaining time is 0.
         */
        cell.isCountdownStarted = cell.isCountdown && coupon.used
        cell.countdownTime = entry.countdownTime
        cell.countdownRemainTime = if (cell.isCountdownStarted) countdownLeft else 0
        cell.nowDate = now
        cell.expiration = entry.expiration
        cell.isQrCoupon = entry.category.getCategoryValue(application, "coupon?use") == USE_QR
        /**
         * Use is allowed only for an active coupon that is neither used nor expired, and the
         * button's visibility follows this flag.
         */
        cell.useButtonEnabled = !coupon.used && !expired && coupon.active
        cell.expirationContainerVisibility.postValue(if (end != null) View.VISIBLE else View.GONE)
        cell.expirationDate.postValue(end?.let { format.format(it) } ?: "")
        /**
         * Empty unless the coupon is used and has a use date.
         */
        cell.usedDate.postValue(coupon.lastusedDate?.takeIf { coupon.used }?.let { format.format(it) } ?: "")
        cell.useButtonVisibility.postValue(if (cell.useButtonEnabled) View.VISIBLE else View.GONE)
        cell.countdownContainerVisibility.postValue(if (cell.countdownRemainTime > 0) View.VISIBLE else View.GONE)
        val rows = mutableListOf<YLCouponDetailInformationCell>()
        /**
         * The summary becomes the first row as plain text, followed by one link row per entry link
         * in their order.
         */
        if (entry.summary.isNotEmpty()) rows.add(YLCouponDetailInformationCell(entry.summary))
        entry.link.forEach { link ->
            rows.add(YLCouponDetailInformationCell(link.title, YLCouponDetailCell.WebLink(Uri.parse(link.href), link.type, link.title)))
        }
        /**
         * Blocks on the favourite store as well.
         */
        Data(feed.title, feed.id, coupon.isFavorite().blockingGet(), cell, rows)
    }

    suspend fun useCoupon(couponId: String): Result<Unit> = repository.useCoupon(couponId)

    /** The countdown of [cell] has begun: its timer shows and it can no longer be used. */
    fun useCountdownCoupon(cell: YLCouponDetailCell) {
        cell.isCountdownStarted = true
        cell.useButtonEnabled = false
        // The flags and the LiveData change together, so observers of this cell see the started
        // state and the hidden use button.
        cell.useButtonVisibility.value = View.GONE
        cell.countdownContainerVisibility.value = View.VISIBLE
    }

    companion object {
        private const val TYPE_COUNTDOWN = "countdown"
        private const val USE_QR = "qr"
    }
}
