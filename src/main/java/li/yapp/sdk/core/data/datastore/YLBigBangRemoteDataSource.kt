/*
 * Wraps YLService calls for the big bang, bootstrap and tab bar requests and passes their header
 * or query maps through unchanged. Only the big bang request adds error recovery. An HTTP 409
 * repeats the request with an X-UUID header taken from defaultManager.getUUID(true). Every other
 * error is logged and passed on as an Observable error.
 */
package li.yapp.sdk.core.data.datastore

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import retrofit2.HttpException
import timber.log.Timber

/**
 * Response and Request when utilizing [YLBigBangRemoteDataSource] repository
 *
 */
class YLBigBangRemoteDataSource(
        private val service : YLService,
        private val defaultManager: YLDefaultManager,

) {
    companion object
    {
        private val TAG = "YLBigBangRemoteDataSource"
    }

    /**
     * @return Observable<YLBigBangJSON> bigBang Json object
     */
    fun requestApplicationDeviceId(headerMap : Map<String, String>): Observable<YLBigBangJSON> {
        // Every error is logged under TAG first, and the Observable returned here replaces the
        // failed stream.
        return service.requestBigBang(headerMap).onErrorResumeNext(Function<Throwable, ObservableSource<YLBigBangJSON>> { it ->
            Timber.tag(TAG).d(it.message)
            when ( it) {
                is HttpException ->
                {
                    // A conflict is retried once more with a regenerated UUID
                    if (it.code() == 409)
                    {
                        // Copying the map leaves the caller's headers untouched while X-UUID is
                        // replaced.
                        val changedHeaderMap = headerMap.toMutableMap()
                        changedHeaderMap["X-UUID"] =defaultManager.getUUID(true)
                        // The retry calls this same method, so its failures go through the same
                        // recovery, including another 409.
                        requestApplicationDeviceId(changedHeaderMap)
                    } else{
                        Observable.error(it)
                    }
                }
                else -> Observable.error(it)
            }
        })
    }


    /**
     * @return Observable<YLBootstrapJSON> bootstrap Json object
     */
    fun requestBootstrap(headerMap : Map<String, String>): Observable<YLBootstrapJSON> {
        return service.requestBootstrap(headerMap)
    }

    /**
     * @return Single<YLTabbarJSON>
     */
    fun requestTabBar( queryMap : Map<String, String>): Single<YLTabbarJSON> {
        return service.requestTabBar( queryMap)
    }
}
