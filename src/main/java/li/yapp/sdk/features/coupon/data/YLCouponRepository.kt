/*
 * Coupon repository over YLCouponRemoteDataSource and YLCouponManager: it forwards layout reloads
 * and coupon-use calls, and turns a JSON entry plus a date into a YLCoupon.
 */
package li.yapp.sdk.features.coupon.data

import io.reactivex.Single
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import java.util.Date

/**
 * Repository層でのCouponの変換
 */
internal class YLCouponRepository(
    private val remoteDataSource: YLCouponRemoteDataSource,
    private val couponManager: YLCouponManager,
) {

    fun getCoupon(entry: YLCouponJSON.Entry, date: Date): Single<YLCoupon> {
        // Nothing runs until subscription, and each subscription builds and adds the coupon again.
        // The manager receives the coupon before subscribers do, and an exception thrown inside
        // becomes the Single's error signal.
        return Single.create<YLCoupon> { emitter ->
            val coupon = couponManager.getCoupon(entry, date)
            couponManager.addCoupon(coupon)
            emitter.onSuccess(coupon)
        }
    }

    /**
     * 最新のCoupon JSONをRemoteDataSourceから取得する
     */
    fun reloadData(url: String, queryMap: Map<String, String>): Single<YLCouponJSON> {
        return remoteDataSource.requestLayout(url, queryMap)
    }

    /**
     * クーポン使用完了
     */
    suspend fun useCoupon(couponId: String): Result<Unit> {
        return remoteDataSource.useCoupon(couponId)
    }

    companion object
}
