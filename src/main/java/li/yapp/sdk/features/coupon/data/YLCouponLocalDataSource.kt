/*
 * Supplies local coupon operations backed by the coupon manager. It turns a list entry plus its
 * last-update date into a domain coupon, deletes stored coupons by id and reads all stored
 * coupons. The conversion is wrapped lazily in a Single, while deletion and reading pass on the
 * manager's own Rx types unchanged.
 */
package li.yapp.sdk.features.coupon.data

import android.util.Log

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.data.db.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponManager

class YLCouponLocalDataSource(private val couponManager: YLCouponManager) {

    companion object {
        private const val TAG = "YLCouponLocalDataSource"
    }

    /**
     * The return type is the domain coupon, written fully qualified because the imported YLCoupon
     * is the stored database type that getAllLocalCoupon returns.
     */
    fun getCoupon(entry: YLCouponJSON.Entry, date: Date): Single<li.yapp.sdk.features.coupon.domain.YLCoupon> {
        Log.d(TAG, "[getCoupon] entry=$entry, lastUpdateDate=$date")

        return Single.create<li.yapp.sdk.features.coupon.domain.YLCoupon> { emitter ->
            emitter.onSuccess(couponManager.getCoupon(entry, date))
        }
    }

    fun deletesLocalCouponData(idList: List<String>): Completable {
        Log.d(TAG, "[deletesLocalCouponData] idList=$idList")

        return couponManager.deletesLocalData(idList)
    }

    fun getAllLocalCoupon(): Single<List<YLCoupon>> {
        return couponManager.readAllLocalData()
    }
}
