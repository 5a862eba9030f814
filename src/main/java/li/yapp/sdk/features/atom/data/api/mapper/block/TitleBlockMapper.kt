/*
 * Builds a TitleBlock from a layout block. Its appearance merges the property entries for the
 * block id and the item id, and its text is the embedded "mainText" value, or empty when that is
 * absent.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block

import javax.inject.Inject
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.block.TitleBlock

class TitleBlockMapper @Inject constructor(
    private val appearanceMapper: LayoutAppearanceMapper
) {
    /**
     * requireNotNull throws IllegalArgumentException if either appearance entry is missing from
     * propertyMap.
     */
    fun mapToBlock(
        block: AtomLayoutJSON.Layout.Page.Space.Group.Block,
        propertyMap: Map<String, AtomPropertyJSON.Property>
    ): TitleBlock = TitleBlock(
        id = block.id,
        appearance = appearanceMapper.mapToAppearance(
            arrayOf(
                requireNotNull(propertyMap[block.id]?.appearance),
                requireNotNull(propertyMap[block.item.id]?.appearance)
            ),
            TitleBlockAppearance::class
        ),
        text = block.datasource.embedded["mainText"] ?: ""
    )
}
