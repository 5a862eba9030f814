/*
 * Maps a group's layout blocks one by one to domain blocks by dispatching on each block's type
 * string to the matching specialised mapper, which reads its appearance and data from the shared
 * property map. The result keeps input order and has one entry per input block, with UnknownBlock
 * for any type not listed.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block

import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON
import li.yapp.sdk.features.atom.domain.entity.block.Block
import li.yapp.sdk.features.atom.domain.entity.block.UnknownBlock

/**
 * One injected mapper for each supported type string.
 */
internal class BlockMapper(
    private val gridBlockMapper: GridBlockMapper,
    private val horizontalScrollBlockMapper: HorizontalScrollBlockMapper,
    private val carouselBlockMapper: CarouselBlockMapper,
    private val titleBlockMapper: TitleBlockMapper,
    private val titleButtonBlockMapper: TitleButtonBlockMapper,
    private val buttonBlockMapper: ButtonBlockMapper,
    private val pointCardBlockMapper: PointCardBlockMapper,
) {
    /**
     * Type matching is exact and case-sensitive. Only the grid, horizontal_scroll and carousel
     * mappers receive needSkeletonItems, and the title mapper gets no page id. An empty blocks
     * list yields an empty list, and an exception thrown by any sub-mapper, such as for a missing
     * property entry, stops the whole mapping.
     */
    fun mapToBlocks(
        pageId: String,
        blocks: List<AtomLayoutJSON.Layout.Page.Space.Group.Block>,
        propertyMap: Map<String, AtomPropertyJSON.Property>,
        needSkeletonItems: Boolean
    ): List<Block> = blocks.map { block ->
        when (block.type) {
            "grid" -> gridBlockMapper.mapToBlock(
                pageId = pageId,
                block = block,
                propertyMap = propertyMap,
                needSkeletonItems = needSkeletonItems
            )
            "horizontal_scroll" -> horizontalScrollBlockMapper.mapToBlock(
                pageId = pageId,
                block = block,
                propertyMap = propertyMap,
                needSkeletonItems = needSkeletonItems
            )
            "carousel" -> carouselBlockMapper.mapToBlock(
                pageId = pageId,
                block = block,
                propertyMap = propertyMap,
                needSkeletonItems = needSkeletonItems
            )
            "title" -> titleBlockMapper.mapToBlock(
                block = block,
                propertyMap = propertyMap,
            )
            "title_button" -> titleButtonBlockMapper.mapToBlock(
                pageId = pageId,
                block = block,
                propertyMap = propertyMap,
            )
            "pointcard2" -> pointCardBlockMapper.mapToBlock(
                pageId = pageId,
                block = block,
                propertyMap = propertyMap,
            )
            "button" -> buttonBlockMapper.mapToBlock(
                pageId = pageId,
                block = block,
                propertyMap = propertyMap,
            )
            else -> UnknownBlock
        }
    }
}
