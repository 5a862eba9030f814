package li.yapp.sdk.features.atom.data

import li.yapp.sdk.features.atom.data.api.mapper.LayoutMapper
import li.yapp.sdk.features.atom.domain.entity.page.Page
import li.yapp.sdk.features.atom.domain.util.Cacheable
import kotlin.coroutines.cancellation.CancellationException

/** Loads an atom page's layout and properties and maps them to the page entity. */
class AtomPageRepository internal constructor(
    private val layoutRemoteDataSource: AtomLayoutRemoteDataSource,
    private val propertyRemoteDataSource: AtomPropertyRemoteDataSource,
    private val layoutMapper: LayoutMapper,
) {
    /** Cache when either part came from the cache; list blocks show placeholders while their records load. */
    suspend fun fetch(id: String): Result<Cacheable<Page>> = runCatching {
        val layout = layoutRemoteDataSource.request(id)
        val property = propertyRemoteDataSource.request(id)
        Cacheable.valueOf(
            layoutMapper.mapToEntity(layout.get(), property.get(), needSkeletonItems = true),
            layout.isCache || property.isCache
        )
    }.onFailure { if (it is CancellationException) throw it }
}
