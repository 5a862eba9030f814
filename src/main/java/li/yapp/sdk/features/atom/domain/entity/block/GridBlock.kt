/*
 * Has the same shape as the carousel block but takes a GridBlockAppearance, so the two differ only
 * in the appearance applied to their streamed item list.
 */
package li.yapp.sdk.features.atom.domain.entity.block

import kotlin.Result
import kotlinx.coroutines.flow.Flow
import li.yapp.sdk.features.atom.domain.entity.appearance.GridBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.item.Item
import li.yapp.sdk.features.atom.domain.util.Cacheable

data class GridBlock(
    override val id: String,
    override val appearance: GridBlockAppearance,
    override val data: Flow<Result<Cacheable<List<Item>>>>,
) : AsyncDataBlock<List<Item>>
