/*
 * Forwards layout reload requests unchanged to the remote data source, which decides whether a
 * feed is emitted.
 */
package li.yapp.sdk.features.freelayout

import io.reactivex.Maybe
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

@Suppress("MemberVisibilityCanBePrivate")
class YLBioRepository(private val remoteDataSource: YLBioRemoteDataSource) {

    fun reloadData(url: String, queryMap: Map<String, String>, forceReload: Boolean): Maybe<YLBioJSON.Feed> =
        remoteDataSource.requestLayout(url, queryMap, forceReload)
}
