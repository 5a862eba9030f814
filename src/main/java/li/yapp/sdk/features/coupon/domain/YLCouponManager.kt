/*
 * Converts server coupon entries into YLCoupon objects, merging in a use time stored in shared
 * preferences under the coupon id, and writes that time back when a coupon is added. The in-memory
 * map keeps the latest coupon per id. Reading and deleting the stored records go through Rx
 * sources that do their work only when subscribed. Favourite state is handed to YLFavorite, one
 * item per coupon id.
 */
package li.yapp.sdk.features.coupon.domain

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.favorite.data.YLFavorite
import li.yapp.sdk.features.coupon.data.db.YLCoupon as LocalCoupon

/**
 * Builds coupons from the server's entries, holds the coupons shown, and keeps them in local
 * storage with their use time, so a coupon once seen used stays used.
 */
class YLCouponManager(private val context: Context) {

    private val coupons = LinkedHashMap<String, YLCoupon>()
    private val prefs get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The coupon of [entry] as of the server time [date]. */
    fun getCoupon(entry: YLCouponJSON.Entry, date: Date = Date()): YLCoupon {
        // Gives 0 when no record exists or the coupon was stored as unused, so any positive value
        // means it was used on this device.
        val localUsedAt = prefs.getLong(entry.id, 0L)
        val coupon = YLCoupon(this, entry.id, entry.active, entry.issuedAt?.time ?: 0L,
            entry.usableAt?.time ?: 0L, entry.used || localUsedAt > 0)
        // A local use time takes precedence over the server's usedAt. If the server marks the
        // coupon used but its usedAt does not parse, the server time date is used instead.
        coupon.lastusedDate = when {
            localUsedAt > 0 -> Date(localUsedAt)
            coupon.used -> parseDate(entry.usedAt) ?: date
            else -> null
        }
        if (entry.category.getCategoryValue(context, "coupon?type") == TYPE_REMAIN) {
            coupon.type = YLCoupon.Type.REMAIN
            // Example: expiry at 10:00:30 with date at 10:00:00 gives 30000 ms. A missing expiry
            // counts as 0, and an elapsed one is clamped to 0.
            coupon.remain = ((entry.expiration?.to?.date?.time ?: 0L) - date.time).coerceAtLeast(0L)
        }
        return coupon
    }

    fun getCoupon(feed: YLCouponDetailJSON.Feed): YLCoupon = getCoupon(feed.getInnerEntry(), feed.updated ?: Date())

    /** Holds [coupon] and records it locally with its use time (0 while unused). */
    fun addCoupon(coupon: YLCoupon) {
        synchronized(coupons) { coupons[coupon.id] = coupon }
        // An unused coupon overwrites any earlier record with 0, which getCoupon then reads as no
        // local use.
        prefs.edit().putLong(coupon.id, if (coupon.used) coupon.lastusedDate?.time ?: 0L else 0L).apply()
    }

    fun deletesLocalData(ids: List<String>): Completable = Completable.fromAction {
        prefs.edit().apply { ids.forEach { remove(it) } }.apply()
    }

    fun readAllLocalData(): Single<List<LocalCoupon>> = Single.fromCallable {
        // Entries whose stored value is not a Long are skipped.
        prefs.all.mapNotNull { (id, usedAt) -> (usedAt as? Long)?.let { LocalCoupon(id, it) } }
    }

    fun isFavorite(id: String): Boolean = YLFavorite.getInstance(context, id).has()

    fun setFavorite(id: String, favorite: Boolean) {
        val item = YLFavorite.getInstance(context, id)
        if (favorite) item.add(context) else item.remove(context)
    }

    private fun parseDate(text: String): Date? =
        runCatching { java.text.SimpleDateFormat(DATE_FORMAT, java.util.Locale.US).parse(text) }.getOrNull()

    companion object {
        private const val PREFS = "yl_used_coupons"
        private const val TYPE_REMAIN = "remain"
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"
    }
}
