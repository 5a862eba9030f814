package li.yapp.sdk.features.atom.data

import javax.inject.Inject
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.domain.util.Cacheable
import li.yapp.sdk.model.api.YLService
import retrofit2.HttpException
import retrofit2.Response

class AtomLayoutRemoteDataSource @Inject constructor(private val service: YLService) {
    suspend fun request(id: String): Cacheable<AtomLayoutJSON> = service.requestAtomLayout(id).toCacheable()
}

/** The body of a successful answer, marked as cache when no network answer stands behind it. */
internal fun <T> Response<T>.toCacheable(): Cacheable<T> {
    val body = body()
    if (!isSuccessful || body == null) throw HttpException(this)
    return Cacheable.valueOf(body, raw().networkResponse == null)
}
