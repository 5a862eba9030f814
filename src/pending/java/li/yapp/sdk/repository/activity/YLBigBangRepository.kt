/*
 * Combines the local and remote big bang sources. Device id lookups start from local storage and
 * write their results back, bootstrap responses are stored through the local source, and tab bar
 * requests go straight to the remote source. The companion decides whether the big bang flow
 * applies at all for a given SKU.
 */
package li.yapp.sdk.repository.activity

import android.app.Application
import android.content.Context

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLKarteTracker

/**
 * Data access object for bootstrap APIs.
 */
class YLBigBangRepository(
        @JvmField val application: Application,
        @JvmField val localDataSource: YLBigBangLocalDataSource,
        @JvmField val remoteDataSource: YLBigBangRemoteDataSource) {

    /**
     * ローカル端末とビッグバングAPIからApplicationDeviceIdを取得します
     *
     * @param headerMap リクエストヘッダ
     * @return ビッグバングAPIレスポンス
     */
    fun requestApplicationDeviceId(headerMap: Map<String, String>) : Observable<YLBigBangJSON> {

        "[requestApplicationDeviceId] headerMap=$headerMap"
        // A failed local read becomes an empty YLBigBangJSON so the chain keeps going. Every value
        // that reaches doOnNext is saved with a fire-and-forget subscribe that the returned
        // Observable never waits for.
        return localDataSource.requestApplicationDeviceId()
                .onErrorReturn { YLBigBangJSON() }
                .j { remoteDataSource.requestApplicationDeviceId(headerMap) }
                .doOnNext { localDataSource.saveApplicationDeviceId(it).subscribe() }
    }

    /**
     * ブートストラップAPIをリクエストします
     *
     * @param headerMap リクエストヘッダ
     */
    fun requestBootstrap(
            headerMap: Map<String, String>) : Completable {

        "[requestBootstrap] headerMap=$headerMap"
        return remoteDataSource.requestBootstrap(headerMap)
                .k {
                    localDataSource.saveFederatedIds(
                            it)
                }
                .c {
                    localDataSource.saveApplicationDeviceId(
                            it)
                }

    }

    fun requestTabBar(queryMap: Map<String, String>) : Single<YLTabbarJSON>
    = remoteDataSource.requestTabBar(queryMap)

    companion object {

        @JvmField
        val bigBangSkus = arrayOf("DD3411E5")

        /**
         * ビッグバングが必要かどうかを判定します
         */
        fun needBigBang(context: Context, sku: String): Boolean {
            // Returns true only when YLKarteTracker is enabled for the context and the sku exactly
            // matches an entry in bigBangSkus; an enabled tracker with any other sku gives false.
            return YLKarteTracker.isEnabled(
                context
            ) && bigBangSkus.contains(sku)
        }
    }
}
