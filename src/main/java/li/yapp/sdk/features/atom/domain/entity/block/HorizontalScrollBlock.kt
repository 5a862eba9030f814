/*
 * Mirrors the grid and carousel blocks with a HorizontalScrollBlockAppearance; because it is an
 * AsyncDataBlock<List<Item>>, its data Flow must emit Result-wrapped Cacheable item lists.
 */
package li.yapp.sdk.features.atom.domain.entity.block

import kotlin.Result
import kotlinx.coroutines.flow.Flow
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalScrollBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.item.Item
import li.yapp.sdk.features.atom.domain.util.Cacheable

data class HorizontalScrollBlock(
    override val id: String,
    override val appearance: HorizontalScrollBlockAppearance,
    override val data: Flow<Result<Cacheable<List<Item>>>>,
) : AsyncDataBlock<List<Item>>
