/*
 * Turns a layout JSON and its property JSON into a Page entity tree, walking from the page to its
 * first space, then its groups, then their blocks. Each node's appearance is looked up in the
 * shared property map by that node's id and converted by appearanceMapper into that entity's
 * appearance class. Blocks are handed to blockMapper with the same map, the page id and the
 * skeleton flag. Only page type "basic" and group type "wrap" yield real entities; any other type
 * yields an anonymous placeholder with an empty appearance and no children.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON
import li.yapp.sdk.features.atom.data.api.mapper.block.BlockMapper
import li.yapp.sdk.features.atom.domain.entity.appearance.Appearance
import li.yapp.sdk.features.atom.domain.entity.appearance.BasicPageAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.MainSpaceAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.WrapGroupAppearance
import li.yapp.sdk.features.atom.domain.entity.block.Block
import li.yapp.sdk.features.atom.domain.entity.group.Group
import li.yapp.sdk.features.atom.domain.entity.group.WrapGroup
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage
import li.yapp.sdk.features.atom.domain.entity.page.Page
import li.yapp.sdk.features.atom.domain.entity.space.MainSpace
import li.yapp.sdk.features.atom.domain.entity.space.Space

/**
 * Holds no state of its own, so one instance can map many layouts; all conversion beyond the page,
 * space and group structure is done by the two injected mappers.
 */
internal class LayoutMapper(
    private val appearanceMapper: LayoutAppearanceMapper,
    private val blockMapper: BlockMapper,
) {

    /**
     * Throws IllegalArgumentException through requireNotNull when the page, its first space or any
     * wrap group has no appearance entry in properties, and fails when the spaces list is empty.
     * needSkeletonItems is not read here; it is only passed down to blockMapper.
     */
    fun mapToEntity(
        layoutJson: AtomLayoutJSON,
        propertyJson: AtomPropertyJSON,
        needSkeletonItems: Boolean
    ): Page {
        val layoutPage = layoutJson.layout.page
        val properties = propertyJson.properties

        return when (layoutPage.type) {
            "basic" -> {
                // Only spaces[0] is mapped, as the main space; any further spaces in the layout
                // are ignored.
                BasicPage(
                    id = layoutPage.id,
                    appearance = appearanceMapper.mapToAppearance(
                        arrayOf(requireNotNull(properties[layoutPage.id]?.appearance)),
                        clazz = BasicPageAppearance::class
                    ),
                    mainSpace = layoutPage.spaces[0].let { layoutMainSpace ->
                        MainSpace(
                            id = layoutMainSpace.id,
                            appearance = appearanceMapper.mapToAppearance(
                                arrayOf(requireNotNull(properties[layoutMainSpace.id]?.appearance)),
                                clazz = MainSpaceAppearance::class
                            ),
                            groups = layoutMainSpace.groups.map { layoutGroup ->
                                when (layoutGroup.type) {
                                    "wrap" -> {
                                        // All of the group's blocks are mapped but only the first
                                        // result is kept, so a wrap group whose blocks list is
                                        // empty throws IndexOutOfBoundsException.
                                        WrapGroup(
                                            id = layoutGroup.id,
                                            appearance = appearanceMapper.mapToAppearance(
                                                arrayOf(requireNotNull(properties[layoutGroup.id]?.appearance)),
                                                clazz = WrapGroupAppearance::class
                                            ),
                                            block = blockMapper.mapToBlocks(
                                                pageId = layoutPage.id,
                                                blocks = layoutGroup.blocks,
                                                propertyMap = properties,
                                                needSkeletonItems = needSkeletonItems
                                            )[0]
                                        )
                                    }
                                    // Unsupported group types become an empty group
                                    else -> object : Group {
                                        override val id = ""
                                        override val appearance = object : Appearance {}
                                        override val blocks: List<Block> = emptyList()
                                    }
                                }
                            },
                            screenAnalytics = Space.ScreenAnalytics(
                                screenName = layoutMainSpace.analytics.screenName,
                                screenNameId = layoutMainSpace.analytics.screenNameId,
                            )
                        )
                    }
                )
            }
            // Unsupported page types become an empty page
            else -> object : Page {
                // This placeholder carries no spaces, so code that walks the page's spaces finds
                // nothing to render.
                override val id = ""
                override val appearance = object : Appearance {}
                override val spaces: List<Space> = emptyList()
            }
        }
    }
}
