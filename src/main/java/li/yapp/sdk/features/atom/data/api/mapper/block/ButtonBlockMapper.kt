/*
 * Builds a ButtonBlock from a layout block, taking its text, icon, action and analytics label from
 * the block's embedded datasource values.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block

import android.net.Uri
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON
import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.ButtonBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.block.ButtonBlock

internal class ButtonBlockMapper(
    private val appearanceMapper: LayoutAppearanceMapper,
    private val actionMapper: ActionMapper
) {
    fun mapToBlock(
        pageId: String,
        block: AtomLayoutJSON.Layout.Page.Space.Group.Block,
        propertyMap: Map<String, AtomPropertyJSON.Property>,
    ): ButtonBlock {
        // Appearance merges two property entries, the block's first and then its item's, and both
        // must exist. Missing text or image become empty strings, so a missing image gives an
        // empty Uri. For pageId "home" and block id "b1" the tracking category is "Atom:home:b1",
        // labelled with the action URL.
        return ButtonBlock(
            id = block.id,
            appearance = appearanceMapper.mapToAppearance(
                arrayOf(requireNotNull(propertyMap[block.id]?.appearance), requireNotNull(propertyMap[block.item.id]?.appearance)),
                clazz = ButtonBlockAppearance::class
            ),
            text = block.datasource.embedded["linkButton.text"].orEmpty(),
            icon = Uri.parse(block.datasource.embedded["linkButton.image"].orEmpty()),
            action = actionMapper.mapToAction(block.datasource.embedded),
            eventTracking = EventAnalytics(
                category = "Atom:$pageId:${block.id}",
                label = block.datasource.embedded["action.url"].orEmpty()
            )
        )
    }
}
