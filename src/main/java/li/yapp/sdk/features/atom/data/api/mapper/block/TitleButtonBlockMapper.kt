/*
 * Converts one title-with-button block of the Atom layout JSON into a TitleButtonBlock entity. The
 * block's and its item's appearance properties are merged through LayoutAppearanceMapper. Texts,
 * image and URLs are read by dotted key from the datasource's embedded map. ActionMapper builds
 * one action for the block and one for its link button, each paired with its own analytics record.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block

import android.net.Uri
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON
import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleButtonBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.block.TitleButtonBlock

class TitleButtonBlockMapper(
  private val layoutAppearanceMapper: LayoutAppearanceMapper,
  private val actionMapper: ActionMapper
) {
  /**
   * Throws IllegalArgumentException if propertyMap lacks an appearance for the block id or for its
   * item id; missing embedded keys fall back to empty strings instead.
   */
  fun mapToBlock(
    pageId: String,
    block: AtomLayoutJSON.Layout.Page.Space.Group.Block,
    propertyMap: Map<String, AtomPropertyJSON.Property>
  ): TitleButtonBlock {
    // Both analytics share one category, e.g. pageId "home" and block id "b1" give "Atom:home:b1";
    // the labels are the block's "action.url" and the button's "linkButton.action.url", matching
    // the "linkButton" prefix passed for the button action.
    return TitleButtonBlock(
      id = block.id,
      appearance = layoutAppearanceMapper.mapToAppearance(
        appearanceMaps = arrayOf(
          requireNotNull(propertyMap[block.id]?.appearance),
          requireNotNull(propertyMap[block.item.id]?.appearance)
        ),
        clazz = TitleButtonBlockAppearance::class
      ),
      text = block.datasource.embedded["mainText.text"].orEmpty(),
      buttonText = block.datasource.embedded["linkButton.text"].orEmpty(),
      buttonImageUri = Uri.parse(block.datasource.embedded["linkButton.image"].orEmpty()),
      action = actionMapper.mapToAction(block.datasource.embedded),
      analytics = EventAnalytics(
        category = "Atom:${pageId}:${block.id}",
        label = block.datasource.embedded["action.url"].orEmpty()
      ),
      buttonAction = actionMapper.mapToAction(block.datasource.embedded, "linkButton"),
      buttonAnalytics = EventAnalytics(
        category = "Atom:${pageId}:${block.id}",
        label = block.datasource.embedded["linkButton.action.url"].orEmpty()
      )
    )
  }
}
