package li.yapp.sdk.features.coupon.domain

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

/**
 * A coupon as the screens use it. [used] and [lastusedDate] change when it is used; its favourite
 * state lives in the manager's favourite store.
 */
class YLCoupon(
    private val couponManager: YLCouponManager,
    val id: String,
    val active: Boolean,
    val issuedAt: Long,
    val usableAt: Long,
    var used: Boolean,
) {
    var lastusedDate: Date? = null
    var type: Type = Type.NORMAL
    /** Milliseconds left until a [Type.REMAIN] coupon expires. */
    var remain: Long = 0

    fun isFavorite(): Single<Boolean> = Single.fromCallable { couponManager.isFavorite(id) }

    fun setFavorite(favorite: Boolean): Completable = Completable.fromAction { couponManager.setFavorite(id, favorite) }

    /** NORMAL shows its expiry date; REMAIN counts down the time left until it expires. */
    enum class Type { NORMAL, REMAIN }

    companion object
}
