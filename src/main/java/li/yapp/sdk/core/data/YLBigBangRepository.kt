/*
 * Gets the application device id, using the locally stored value when it has a non-empty adid and
 * asking the server otherwise. It also runs the bootstrap request, whose federated ids are saved
 * locally, and passes tab bar requests straight to the remote source. needBigBang decides from the
 * Karte tracker state and a fixed SKU list whether this flow applies.
 */
package li.yapp.sdk.core.data

import bigbang.KarteIdentifyAction

import android.app.Application
import android.content.Context

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import li.yapp.sdk.core.data.datastore.YLBigBangLocalDataSource
import li.yapp.sdk.core.data.datastore.YLBigBangRemoteDataSource
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLKarteTracker

class YLBigBangRepository(
    val application: Application,
    private val localDataSource: YLBigBangLocalDataSource,
    private val remoteDataSource: YLBigBangRemoteDataSource
) {

    fun requestApplicationDeviceId(headerMap: Map<String, String>): Observable<YLBigBangJSON> {
        return localDataSource.requestApplicationDeviceId()
                // データベースから値が取り出せない場合には、空のオブジェクトを返すようにします
            .onErrorReturn {
                YLBigBangJSON("")
            }.flatMap { json ->
                if (json.adid.isEmpty()) {
                    // データベースに値がない場合、サーバから新しく取得する必要があります
                    remoteDataSource.requestApplicationDeviceId(headerMap)
                } else {
                    // データベースから値が取り出せた場合、それを使用します
                    Observable.just(json)
                }
            }.doOnNext { json ->
                // 取得した値をデータベースに格納します
                if (json != null) {
                    // Every emitted value is saved, including one just read from the store; the
                    // save is fire-and-forget with its result and errors dropped, so the returned
                    // stream does not wait for it.
                    localDataSource.saveApplicationDeviceId(json).subscribe(
                        {},
                        {}
                    )
                }
            }
    }

    /**
     * Completes only after the federated ids are saved, and only then runs KarteIdentifyAction
     * with this repository; a remote or save error skips that action.
     */
    fun requestBootstrap(headerMap: Map<String, String>): Completable {
        return remoteDataSource.requestBootstrap(headerMap)
            .flatMapCompletable { json ->
                localDataSource.saveFederatedIds(json)
            }.doOnComplete(KarteIdentifyAction(this))
    }

    fun requestTabBar(queryMap: Map<String, String>): Single<YLTabbarJSON> {
        return remoteDataSource.requestTabBar(queryMap)
    }

    companion object {
        private val skuList: Array<String> = arrayOf(
            "DD3411E5"
        )

        /**
         * Both conditions must hold: a SKU outside skuList gives false even when the Karte tracker
         * is enabled.
         */
        fun needBigBang(context: Context, sku: String): Boolean {
            return YLKarteTracker.isEnabled(context) && skuList.contains(sku)
        }
    }
}
