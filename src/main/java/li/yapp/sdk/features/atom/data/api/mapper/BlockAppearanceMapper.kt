/*
 * Assembles each block type's appearance from flat string maps and hands background, border, text
 * and button parsing to the injected mappers. Every block reads its frame from the block map in
 * the same order: background, border, margin, padding and radius. Background and border are read
 * with no key prefix. Block-specific extras come after the frame, such as column and gap for grids
 * or elevation for point cards, and the two point card item methods read only the item map.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.features.atom.domain.entity.appearance.ButtonBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.CarouselBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.GridBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalScrollBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleButtonBlockAppearance

/**
 * Block appearances: the block's own map gives the frame (background, border, margin, padding,
 * radius, gaps); the item's map gives the text ("mainText") and button ("linkButton") settings.
 */
class BlockAppearanceMapper(
    private val backgroundMapper: BackgroundAppearanceMapper,
    private val borderMapper: BorderAppearanceMapper,
    private val textMapper: TextAppearanceMapper,
    private val buttonMapper: ButtonAppearanceMapper,
) : AppearanceMapper {

    /**
     * Looks up one number and wraps it in Dp. A missing key gives Dp(0f), and a non-numeric value
     * such as "12dp" makes toFloat throw NumberFormatException.
     */
    private fun dp(map: Map<String, String>, key: String) = Dp(map[key]?.toFloat() ?: 0f)

    /**
     * column defaults to 1 when absent, and toInt throws on a value like "2.0". gap is read as a
     * SizeDp from getSizeDp under "gap", not as a single Dp.
     */
    fun mapToGridBlockAppearance(block: Map<String, String>) = GridBlockAppearance(
        backgroundMapper.mapToBackground(block), borderMapper.mapToBorder(block),
        getRectDp(block, "margin"), getRectDp(block, "padding"), dp(block, "radius"),
        column = block["column"]?.toInt() ?: 1,
        gap = getSizeDp(block, "gap"),
    )

    /**
     * Only "gap.x" is read, giving one Dp for the spacing between items.
     */
    fun mapToHorizontalScrollAppearance(block: Map<String, String>, item: Map<String, String>) = HorizontalScrollBlockAppearance(
        backgroundMapper.mapToBackground(block), borderMapper.mapToBorder(block),
        getRectDp(block, "margin"), getRectDp(block, "padding"), dp(block, "radius"), dp(block, "gap.x"),
    )

    /**
     * Uses the same lookups as the horizontal scroll block; here the "gap.x" value spaces the
     * carousel's pages.
     */
    fun mapToCarouselBlockAppearance(block: Map<String, String>, item: Map<String, String>) = CarouselBlockAppearance(
        backgroundMapper.mapToBackground(block), borderMapper.mapToBorder(block),
        getRectDp(block, "margin"), getRectDp(block, "padding"), dp(block, "radius"), dp(block, "gap.x"),
    )

    /**
     * Frame keys come from the block map, but the text style comes from the item map's "mainText"
     * keys, so the two arguments must not be swapped.
     */
    fun mapToTitleBlockAppearance(block: Map<String, String>, item: Map<String, String>) = TitleBlockAppearance(
        backgroundMapper.mapToBackground(block), borderMapper.mapToBorder(block),
        getRectDp(block, "margin"), getRectDp(block, "padding"), dp(block, "radius"),
        text = textMapper.mapToText(item, "mainText"),
    )

    /**
     * Combines the title block's lookups with a button style read from the item map under
     * "linkButton".
     */
    fun mapToTitleButtonBlockAppearance(block: Map<String, String>, item: Map<String, String>) = TitleButtonBlockAppearance(
        backgroundMapper.mapToBackground(block), borderMapper.mapToBorder(block),
        getRectDp(block, "margin"), getRectDp(block, "padding"), dp(block, "radius"),
        text = textMapper.mapToText(item, "mainText"),
        button = buttonMapper.mapToButton(item, "linkButton"),
    )

    /**
     * Has no text style; only the button is read from the item map.
     */
    fun mapToButtonBlockAppearance(block: Map<String, String>, item: Map<String, String>) = ButtonBlockAppearance(
        backgroundMapper.mapToBackground(block), borderMapper.mapToBorder(block),
        getRectDp(block, "margin"), getRectDp(block, "padding"), dp(block, "radius"),
        button = buttonMapper.mapToButton(item, "linkButton"),
    )

    /**
     * Adds the card's shadow elevation from "shadow.elevation", which is Dp(0f) when absent.
     */
    fun mapToPointCardBlockAppearance(block: Map<String, String>, item: Map<String, String>) = PointCardBlockAppearance(
        backgroundMapper.mapToBackground(block), borderMapper.mapToBorder(block),
        getRectDp(block, "margin"), getRectDp(block, "padding"), dp(block, "radius"), dp(block, "shadow.elevation"),
    )

    /**
     * Radius, elevation and the "pointText" style all come from the item map. The QR variant below
     * reads the same keys and differs only in the subtype it returns.
     */
    fun mapToPointCardBarcodeLayoutItemAppearance(item: Map<String, String>) = PointCardItemAppearance.BarcodeLayout(
        dp(item, "radius"), dp(item, "shadow.elevation"), textMapper.mapToText(item, "pointText"),
    )

    fun mapToPointCardQRCodeLayoutItemAppearance(item: Map<String, String>) = PointCardItemAppearance.QRCodeLayout(
        dp(item, "radius"), dp(item, "shadow.elevation"), textMapper.mapToText(item, "pointText"),
    )
}
