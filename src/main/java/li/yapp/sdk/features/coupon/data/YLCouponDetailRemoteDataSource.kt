/*
 * Wraps the YLService coupon-detail calls as suspend functions that return Result, turning any
 * exception except cancellation into a failure.
 */
package li.yapp.sdk.features.coupon.data

import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.model.api.YLService
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal class YLCouponDetailRemoteDataSource(
    private val service: YLService,
) {
    /**
     * Any exception but cancellation, HTTP errors included, comes back as a failed Result instead of
     * being thrown.
     */
    suspend fun requestLayout(url: String, queryMap: Map<String, String>): Result<YLCouponDetailJSON> {
        return try {
            Result.success(service.requestCouponDetailLayout(url, queryMap))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun useCoupon(couponId: String): Result<Unit> {
        return try {
            // Any response body is discarded, so success only means the call did not throw.
            service.useCoupon(couponId)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // エラーレスポンスのボディを読み出す
            (e as? HttpException)?.response()?.errorBody()?.string()
            Result.failure(e)
        }
    }

    companion object
}
