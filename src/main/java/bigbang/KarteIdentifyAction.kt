/*
 * Runs as an Rx action that passes the repository's application to the Karte tracker's identify
 * call.
 */
package bigbang

import io.reactivex.functions.Action
import li.yapp.sdk.core.data.YLBigBangRepository
import li.yapp.sdk.support.YLKarteTracker

class KarteIdentifyAction(@JvmField val repository: YLBigBangRepository) : Action {

    override fun run() {
        YLKarteTracker.Companion.identify(repository.application)
    }
}
