/*
 * reloadData maps each entry of the list feed to a cell, using one current time for every entry so
 * they are all judged against the same moment. makeCell decides from that time and the coupon
 * whether the cell shows as used, expired, waiting for registration or counting down. It then
 * posts the display values into the cell's LiveData. Registration links are split from the other
 * links: they set needsRegistration, and the first other link becomes the cell's link.
 */
package li.yapp.sdk.features.coupon.domain.usecase

import android.app.Application
import android.graphics.Color
import android.view.View
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import li.yapp.sdk.R
import li.yapp.sdk.features.coupon.data.YLCouponRepository
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.model.gson.YLLink

/**
 * Turns the coupon list document into cells, each with its coupon's use, expiry and countdown
 * state. Cells are made off the main thread, so their LiveData is posted.
 */
class YLCouponUseCase internal constructor(private val application: Application, private val repository: YLCouponRepository) {

    class Data(val title: String, val id: String, val cells: List<YLCouponCell>)

    fun reloadData(url: String): Single<Data> = repository.reloadData(url, emptyMap()).map { json ->
        val now = Date()
        /**
         * Blocks for each coupon inside map, so the Single must run on a thread that may block.
         */
        Data(json.feed.title, json.feed.id, json.feed.entry.map { entry ->
            makeCell(json.feed, entry, repository.getCoupon(entry, now).blockingGet(), now)
        })
    }

    suspend fun useCoupon(couponId: String): Result<Unit> = repository.useCoupon(couponId)

    fun makeCell(feed: YLCouponJSON.Feed, entry: YLCouponJSON.Entry, coupon: YLCoupon, now: Date): YLCouponCell {
        val type = entry.category.getCategoryValue(application, "coupon?type")
        val isCountdown = type == TYPE_COUNTDOWN
        val usedAt = coupon.lastusedDate?.time ?: now.time
        // A countdown coupon keeps running for countdownTime seconds after its use.
        val countdownLeft = (entry.countdownTime - ((now.time - usedAt) / 1000).toInt()).coerceAtLeast(0)
        // Started only while time remains. A used countdown coupon with 0 seconds left is treated
        // like any other used coupon and gets masked.
        val countdownStarted = isCountdown && coupon.used && countdownLeft > 0
        val end = entry.expiration?.to?.date
        val expired = (end != null && end.time <= now.time) || (coupon.type == YLCoupon.Type.REMAIN && coupon.remain <= 0)
        val registrationLinks = entry.link.filter { it.rel == REL_REGISTRATION }
        // countdownTime is the remaining seconds of a started countdown, else the full length. The
        // time shows for REMAIN coupons or a running countdown, but never once the coupon is
        // expired or used and stopped. Without a non-registration link, the cell gets an empty
        // YLLink.
        val cell = YLCouponCell(
            coupon = coupon,
            margin = application.resources.getDimensionPixelSize(R.dimen.coupon_list_cell_margin),
            favoriteIconUrl = feed.icon,
            unFavoriteIconUrl = feed.icon,
            isCountdownCoupon = isCountdown,
            isCountdownCouponStarted = countdownStarted,
            countdownTime = if (countdownStarted) countdownLeft else entry.countdownTime,
            showCountdownTime = !expired && !(coupon.used && !countdownStarted) &&
                (coupon.type == YLCoupon.Type.REMAIN || countdownStarted),
            usedText = application.getString(R.string.coupon_used),
            expiredText = application.getString(R.string.coupon_expired),
            needsRegistration = registrationLinks.isNotEmpty(),
            registrationLinks = registrationLinks,
            link = entry.link.firstOrNull { it.rel != REL_REGISTRATION } ?: YLLink(),
            designConfig = YLCouponCell.DesignConfig(Color.DKGRAY, Color.RED, MASK_USED, MASK_REGISTRATION)
        )
        val hasImage = entry.content.src.isNotEmpty()
        cell.imageUrl.postValue(entry.content.src.takeIf { hasImage })
        cell.imageVisibility.postValue(if (hasImage) View.VISIBLE else View.GONE)
        cell.textOnlyImageUrl.postValue(null)
        cell.textOnlyImageVisibility.postValue(if (hasImage) View.GONE else View.VISIBLE)
        cell.title.postValue(entry.title)
        cell.titleVisibility.postValue(if (entry.title.isEmpty()) View.GONE else View.VISIBLE)
        cell.favoriteVisibility.postValue(if (feed.icon.isEmpty()) View.GONE else View.VISIBLE)
        cell.expirationDateLabel.postValue(application.getString(R.string.coupon_expiration_label))
        cell.expirationDate.postValue(end?.let { SimpleDateFormat(application.getString(R.string.coupon_used_date_format)).format(it) } ?: "")
        cell.designConfig.expirationDateColor.postValue(cell.designConfig.expirationLongDateColor)
        // Masked means used and not counting down. It drives the used date, the label text and the
        // mask.
        val masked = coupon.used && !countdownStarted
        cell.usedDate.postValue(coupon.lastusedDate?.takeIf { masked }?.let { SimpleDateFormat(application.getString(R.string.coupon_used_date_format)).format(it) } ?: "")
        cell.usedVisibility.postValue(if (masked || expired) View.VISIBLE else View.GONE)
        // When the coupon is neither masked nor expired, usedVisibility hides the label, so the
        // expired text set here is not seen.
        cell.usedLabelText.postValue(if (masked) cell.usedText else cell.expiredText)
        cell.registrationVisibility.postValue(if (cell.needsRegistration) View.VISIBLE else View.GONE)
        // Masked, expired and registration-needed cells all show the mask. The colour is the
        // registration one only when registration is the sole reason.
        cell.maskVisibility.postValue(if (masked || expired || cell.needsRegistration) View.VISIBLE else View.GONE)
        cell.designConfig.maskColor.postValue(if (cell.needsRegistration && !masked && !expired) MASK_REGISTRATION else MASK_USED)
        return cell
    }

    companion object {
        private const val TYPE_COUNTDOWN = "countdown"
        private const val REL_REGISTRATION = "registration"
        /**
         * Colour ints in ARGB order. Used and expired cells get the first, and registration-only
         * cells get the second.
         */
        private const val MASK_USED = 0x99000000.toInt()
        private const val MASK_REGISTRATION = 0x99FFFFFF.toInt()
    }
}
