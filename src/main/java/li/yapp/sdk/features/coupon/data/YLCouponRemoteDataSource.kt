/*
 * Coupon-list data source: it hands back YLService's RxJava Single for the layout request
 * unchanged, while useCoupon wraps the call as a suspend function returning Result.
 */
package li.yapp.sdk.features.coupon.data

import io.reactivex.Single
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.model.api.YLService
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal class YLCouponRemoteDataSource(
    private val service: YLService,
) {

    fun requestLayout(url: String, queryMap: Map<String, String>): Single<YLCouponJSON> {
        return service.requestCouponLayout(url, queryMap)
    }

    /**
     * Any exception but cancellation becomes Result.failure, so callers never see it thrown.
     */
    suspend fun useCoupon(couponId: String): Result<Unit> {
        return try {
            service.useCoupon(couponId)
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic Exception catch, so a cancelled
            // coroutine is not reported as a failed Result.
            throw e
        } catch (e: Exception) {
            // エラーレスポンスのボディを読み出す
            (e as? HttpException)?.response()?.errorBody()?.string()
            Result.failure(e)
        }
    }

    companion object
}
