/*
 * Wraps local reads and writes of the big bang and bootstrap data in RxJava sources. Each source
 * is built by Observable.create or Completable.create around a subscription object that shares the
 * injected YLDefaultManager. Nothing touches storage until a caller subscribes, and every new
 * subscription runs the work again.
 */
package li.yapp.sdk.repository.activity

import io.reactivex.Completable
import io.reactivex.Observable

import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON

/**
 * ビッグバングAPIとブートストラップAPIのレスポンスをローカル端末で読み書きします
 */
class YLBigBangLocalDataSource(
        @JvmField val defaultManager: YLDefaultManager) {

    /**
     * ローカル端末からビッグバングAPIのレスポンスを取得します
     */
    fun requestApplicationDeviceId(): Observable<YLBigBangJSON>
        = Observable.create(
            ApplicationDeviceIdLocalNewSubscription(
                defaultManager))

    /**
     * ビックバングAPIレスポンスをローカル端末に保存します
     *
     * @param bigBangJSON ビックバングAPIのレスポンス
     */
    fun saveApplicationDeviceId(
            bigBangJSON: YLBigBangJSON) : Completable {
        "[saveApplicationDeviceId] bigBangJSON=$bigBangJSON"
        return Completable.create(
                SaveApplicationDeviceIdLocalNewSubscription(
                        defaultManager,
                        bigBangJSON))
    }

    /**
     * ブートストラップAPIのレスポンスにあるIDをローカル端末に保存します
     *
     * @param bootstrapJson ブートストラップAPIのレスポンス
     */
    fun saveFederatedIds(
            bootstrapJson: YLBootstrapJSON) : Completable {
        "[saveFederatedIds] bootstrapJson=$bootstrapJson"
        // Unlike SaveApplicationDeviceIdLocalNewSubscription, this constructor takes the JSON
        // first and the manager second.
        return Completable.create(
                FederatedIdsNewSubscription(
                        bootstrapJson,
                        defaultManager))
    }

    companion object
}
