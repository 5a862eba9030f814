/*
 * Makes the network calls behind YLBigBangRepository through YLService and passes the header or
 * query maps through unchanged. Only the device id request adds behaviour of its own, a single
 * retry.
 */
package li.yapp.sdk.repository.activity

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

class YLBigBangRemoteDataSource(
        @JvmField val service: YLService,
        @JvmField val defaultManager: YLDefaultManager) {

    /**
     * ApplicationDeviceIdを取得します
     *
     * @param headerMap リクエストヘッダ
     * @return ビッグバングAPIレスポンス
     */
    fun requestApplicationDeviceId(headerMap: Map<String, String>)
            : Observable<YLBigBangJSON> {

        "[requestApplicationDeviceId] headerMap=$headerMap"
        // On any error the same request is sent once more with the same headers, and if that
        // second attempt also fails, its error reaches the subscriber. The explicit Function type
        // selects the function overload of onErrorResumeNext rather than the ObservableSource one.
        return service.requestBigBang(headerMap)
                .onErrorResumeNext(Function<Throwable, Observable<YLBigBangJSON>> {
                    // 失敗した場合は再リクエストする
                    service.requestBigBang(headerMap)
                })
    }

    fun requestBootstrap(
            headerMap: Map<String, String>) : Observable<YLBootstrapJSON> {

        "[requestBootstrap] headerMap=$headerMap"
        return service.requestBootstrap(headerMap)
    }

    /**
     * TabBarを取得します
     *
     * @param queryMap クエリパラメータ
     * @return TabBarレスポンス
     */
    fun requestTabBar(queryMap: Map<String, String>) : Single<YLTabbarJSON> {

        return service.requestTabBar(queryMap)
    }

    companion object
}
