/*
 * Wraps the coupon manager's conversion of a coupon-detail feed into a domain coupon as a Single.
 * The conversion runs only on subscription, and its result is emitted once.
 */
package li.yapp.sdk.features.coupon.data

import android.util.Log

import io.reactivex.Single

import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponManager

/**
 * Each call to getCoupon builds a new Single, so the manager is asked again on every subscription.
 */
class YLCouponDetailLocalDataSource(private val couponManager: YLCouponManager) {

    companion object {
        private const val TAG = "YLCouponDetailLocalDataSource"
    }

    fun getCoupon(feed: YLCouponDetailJSON.Feed): Single<YLCoupon> {
        Log.d(TAG, "[getCoupon] feed=$feed")

        return Single.create<YLCoupon> { emitter ->
            emitter.onSuccess(couponManager.getCoupon(feed))
        }
    }
}
