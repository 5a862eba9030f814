/*
 * Coupon-detail repository that forwards network calls to YLCouponDetailRemoteDataSource and turns
 * a detail feed into a YLCoupon via YLCouponManager. getCoupon is a lazy RxJava Single, while
 * reloadData and useCoupon are suspend functions returning Result.
 */
package li.yapp.sdk.features.coupon.data

import io.reactivex.Single
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponManager

/**
 * Repository上のCoupon Detail
 */
internal class YLCouponDetailRepository(
    private val remoteDataSource: YLCouponDetailRemoteDataSource,
    private val couponManager: YLCouponManager,
) {

    /**
     * YLCouponDetailJSON.FeedからCouponを返す
     */
    fun getCoupon(feed: YLCouponDetailJSON.Feed) : Single<YLCoupon> {
        // Runs only on subscription. The coupon is built from the feed's inner entry and added to
        // the manager before it is emitted, so subscribers get a coupon that is already
        // registered.
        return Single.create<YLCoupon> { emitter ->
            val coupon = couponManager.getCoupon(feed.getInnerEntry())
            couponManager.addCoupon(coupon)
            emitter.onSuccess(coupon)
        }
    }


    /**
     * 最新のCoupon Detail JSONをRemoteDataSourceから取得する
     */
    suspend fun reloadData(url: String, queryMap: Map<String, String>): Result<YLCouponDetailJSON> {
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
