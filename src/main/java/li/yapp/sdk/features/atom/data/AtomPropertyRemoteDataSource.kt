/*
 * Fetches an atom page's properties by id through YLService; toCacheable throws HttpException on a
 * failed or empty answer and flags answers without a network response as cache.
 */
package li.yapp.sdk.features.atom.data

import javax.inject.Inject
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON
import li.yapp.sdk.features.atom.domain.util.Cacheable
import li.yapp.sdk.model.api.YLService

class AtomPropertyRemoteDataSource @Inject constructor(private val service: YLService) {
    suspend fun request(id: String): Cacheable<AtomPropertyJSON> = service.requestAtomProperty(id).toCacheable()
}
