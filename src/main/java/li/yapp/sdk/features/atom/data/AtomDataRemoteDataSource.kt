/*
 * Fetches the records behind a block's data source URL through YLService and wraps the answer with
 * toCacheable.
 */
package li.yapp.sdk.features.atom.data

import javax.inject.Inject
import li.yapp.sdk.features.atom.data.api.AtomDataJSON
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.domain.util.Cacheable
import li.yapp.sdk.model.api.YLService

/** Loads the records of a block's data source URL. */
class AtomDataRemoteDataSource @Inject constructor(private val service: YLService) {
    /**
     * Throws HttpException on a failed answer or a missing body; the result counts as cache when
     * no network response backs it.
     */
    suspend fun request(dataSource: AtomLayoutJSON.Layout.Page.Space.Group.Block.DataSource): Cacheable<AtomDataJSON> =
        service.requestAtomData(dataSource.url).toCacheable()
}
