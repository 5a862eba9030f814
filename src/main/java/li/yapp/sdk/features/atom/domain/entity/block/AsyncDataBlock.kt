package li.yapp.sdk.features.atom.domain.entity.block

import kotlinx.coroutines.flow.Flow
import li.yapp.sdk.features.atom.domain.util.Cacheable

/** A block whose content loads after the page, as a flow of results. */
interface AsyncDataBlock<T> : Block {
    val data: Flow<Result<Cacheable<T>>>
}
