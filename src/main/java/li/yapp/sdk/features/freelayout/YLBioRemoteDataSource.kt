/*
 * Fetches the bio layout JSON from the service and passes its feed on only when forced or changed.
 * The last emitted JSON is kept in this instance, so a response equal to it completes without a
 * value unless a reload is forced.
 */
package li.yapp.sdk.features.freelayout

import io.reactivex.Maybe
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

class YLBioRemoteDataSource(private val service: YLService) {

    private var bioJson: YLBioJSON? = null

    fun requestLayout(url: String, queryMap: Map<String, String>, forceReload: Boolean): Maybe<YLBioJSON.Feed> =
        service.requestBioLayout(url, queryMap).flatMapMaybe { json ->
            checkUpdateBio(url, json, forceReload)
        }

    // Emits the feed only when it is forced or differs from the last received one.
    private fun checkUpdateBio(url: String, json: YLBioJSON, forceReload: Boolean): Maybe<YLBioJSON.Feed> =
        Maybe.create { emitter ->
            if (forceReload || bioJson != json) {
                // Stored before emitting, so the next identical response is filtered out.
                bioJson = json
                emitter.onSuccess(json.feed)
            } else {
                // Completing without a value marks the layout as unchanged.
                emitter.onComplete()
            }
        }
}
