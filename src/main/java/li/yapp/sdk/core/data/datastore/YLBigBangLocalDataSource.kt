package li.yapp.sdk.core.data.datastore

import io.reactivex.Completable
import io.reactivex.Observable
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON

/**
 * Reads and stores bigBang data through [YLDefaultManager]
 *
 */
class YLBigBangLocalDataSource (
    val defaultManager: YLDefaultManager
) {
    companion object {
    }

    /**
     * Return application information
     * @return Observable<YLBigBangJSON>
     */
    fun requestApplicationDeviceId(): Observable<YLBigBangJSON> {
        // Emits the stored value once, then completes.
        return Observable.create<YLBigBangJSON> {
            it.onNext(defaultManager.applicationDeviceId)
            it.onComplete()
        }
    }

    /**
     * Save application information
     * @param bigBangJSON
     * @return Completable
     */
    fun saveApplicationDeviceId(bigBangJSON: YLBigBangJSON): Completable {
        // The save runs on each subscription, not when this method is called.
        return Completable.create {
            defaultManager.save(bigBangJSON)
            // Saving new data always clears the force-update flag.
            defaultManager.setForceUpdateFlag(false)
            // Completion is signalled only while the subscriber is still attached.
            if (it.isDisposed.not()) it.onComplete()
        }
    }

    /**
     * Save federated ids
     * @param bootstrapJson
     * @return Completable
     */
    fun saveFederatedIds(bootstrapJson: YLBootstrapJSON): Completable {
        return Completable.create {
            defaultManager.setBootstrapJson(bootstrapJson)
            if (it.isDisposed.not()) it.onComplete()
        }
    }

}
