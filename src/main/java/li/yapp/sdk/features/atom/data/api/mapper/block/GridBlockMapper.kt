/*
 * Turns an API layout block into a GridBlock by pairing the appearance found under the block's id
 * with a flow of its mapped items. The item flow is converted to a state flow in an external scope
 * so that collectors can share it.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn

import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper
import li.yapp.sdk.features.atom.data.api.mapper.item.ItemMapper
import li.yapp.sdk.features.atom.domain.entity.appearance.GridBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.block.GridBlock

/**
 * externalScope owns the coroutine that keeps each block's item flow shared, so that work is
 * independent of any single collector.
 */
class GridBlockMapper(
    private val appearanceMapper: LayoutAppearanceMapper,
    private val itemMapper: ItemMapper,
    private val externalScope: CoroutineScope,
) {
    /**
     * With GlobalScope as the default, shared item flows are not cancelled by any caller's scope.
     */
    constructor(
        appearanceMapper: LayoutAppearanceMapper,
        itemMapper: ItemMapper
    ) : this(
        appearanceMapper, itemMapper, GlobalScope
    )

    /**
     * Maps an API block and the properties looked up by its id to a [GridBlock].
     * Throws [IllegalArgumentException] when the block has no appearance.
     */
    fun mapToBlock(
        pageId: String,
        block: AtomLayoutJSON.Layout.Page.Space.Group.Block,
        propertyMap: Map<String, AtomPropertyJSON.Property>,
        needSkeletonItems: Boolean,
    ): GridBlock {
        // Only the block's own appearance goes into the one-element array; the item's appearance
        // is not used. With Lazily, the item mapping starts on the first collection and keeps
        // running afterwards. Later collectors receive only the latest item list, and
        // filterNotNull hides the null starting value.
        return GridBlock(
            block.id,
            appearanceMapper.mapToAppearance(
                arrayOf(
                    requireNotNull(propertyMap[block.id]?.appearance)
                ),
                GridBlockAppearance::class
            ),
            itemMapper.mapToItems(
                pageId, block.id, block.item, block.datasource, propertyMap, needSkeletonItems
            ).stateIn(externalScope, SharingStarted.Lazily, null).filterNotNull()
        )
    }
}
