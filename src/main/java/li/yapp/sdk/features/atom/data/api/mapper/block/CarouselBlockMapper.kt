/*
 * Maps a carousel layout block to a CarouselBlock whose items arrive as a Flow from itemMapper
 * rather than as a finished list. That flow is turned into a StateFlow in an outside coroutine
 * scope, so item loading is shared and outlives any single collector.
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
import li.yapp.sdk.features.atom.domain.entity.appearance.CarouselBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.block.CarouselBlock

internal class CarouselBlockMapper(
    private val appearanceMapper: LayoutAppearanceMapper,
    private val itemMapper: ItemMapper,
    private val externalScope: CoroutineScope
) {

    /**
     * Without a scope argument the shared flow runs in GlobalScope, so its collection is not
     * cancelled along with any screen.
     */
    constructor(
        appearanceMapper: LayoutAppearanceMapper,
        itemMapper: ItemMapper
    ) : this(appearanceMapper, itemMapper, GlobalScope)

    /**
     * SharingStarted.Eagerly starts collecting the item flow as soon as this method runs, before
     * anyone subscribes. filterNotNull drops the null initial value, so collectors first see the
     * first emitted item list, and late collectors get only the latest value.
     */
    fun mapToBlock(
        pageId: String,
        block: AtomLayoutJSON.Layout.Page.Space.Group.Block,
        propertyMap: Map<String, AtomPropertyJSON.Property>,
        needSkeletonItems: Boolean,
    ): CarouselBlock = CarouselBlock(
        id = block.id,
        appearance = appearanceMapper.mapToAppearance(
            arrayOf(requireNotNull(propertyMap[block.id]?.appearance), requireNotNull(propertyMap[block.item.id]?.appearance)),
            clazz = CarouselBlockAppearance::class
        ),
        data = itemMapper.mapToItems(
            pageId = pageId,
            blockId = block.id,
            item = block.item,
            dataSource = block.datasource,
            propertyMap = propertyMap,
            needSkeletonItems = needSkeletonItems
        ).stateIn(
            scope = externalScope,
            started = SharingStarted.Eagerly,
            // TODO 初期値の設定
            initialValue = null
        ).filterNotNull()
    )
}
