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
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalScrollBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.block.HorizontalScrollBlock

/**
 * Each call builds its own shared item flow, so mapping the same block twice maps its items twice.
 */
class HorizontalScrollBlockMapper(
    private val appearanceMapper: LayoutAppearanceMapper,
    private val itemMapper: ItemMapper,
    private val externalScope: CoroutineScope,
) {
    /**
     * Without a scope, sharing runs in GlobalScope and is never cancelled with any caller.
     */
    constructor(
        appearanceMapper: LayoutAppearanceMapper,
        itemMapper: ItemMapper,
    ) : this(
        appearanceMapper, itemMapper, GlobalScope
    )

    /**
     * Maps an API block, together with the appearance of the block and of its item,
     * to a [HorizontalScrollBlock].
     * Throws [IllegalArgumentException] when either appearance is missing.
     */
    fun mapToBlock(
        pageId: String,
        block: AtomLayoutJSON.Layout.Page.Space.Group.Block,
        propertyMap: Map<String, AtomPropertyJSON.Property>,
        needSkeletonItems: Boolean,
    ): HorizontalScrollBlock {
        // The block's appearance goes first and its item's second. A different appearance type
        // throws ClassCastException where it is passed on. Items are mapped once from the
        // first collection, replayed to later collectors, and the null seed is filtered out.
        return HorizontalScrollBlock(
            block.id,
            appearanceMapper.mapToAppearance(
                arrayOf(
                    requireNotNull(propertyMap[block.id]?.appearance),
                    requireNotNull(propertyMap[block.item.id]?.appearance)
                ),
                HorizontalScrollBlockAppearance::class
            ),
            itemMapper.mapToItems(
                pageId, block.id, block.item, block.datasource, propertyMap, needSkeletonItems
            ).stateIn(externalScope, SharingStarted.Lazily, null).filterNotNull()
        )
    }
}
