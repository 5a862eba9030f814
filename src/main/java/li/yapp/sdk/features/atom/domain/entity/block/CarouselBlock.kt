/*
 * Binds an id and CarouselBlockAppearance to items delivered later through a Flow; each emission
 * is a Result holding either a Cacheable List of Item or a failure.
 */
package li.yapp.sdk.features.atom.domain.entity.block

import kotlin.Result
import kotlinx.coroutines.flow.Flow
import li.yapp.sdk.features.atom.domain.entity.appearance.CarouselBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.item.Item
import li.yapp.sdk.features.atom.domain.util.Cacheable

data class CarouselBlock(
    override val id: String,
    override val appearance: CarouselBlockAppearance,
    override val data: Flow<Result<Cacheable<List<Item>>>>,
) : AsyncDataBlock<List<Item>>
