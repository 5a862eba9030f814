/*
 * Builds the per-item appearance entities for ten item layouts from one flat map of string keys to
 * string values. Every method reads the same shared keys (margin, padding, radius,
 * shadow.elevation) and hands the whole map to the injected background, border, image and text
 * mappers, which pick out their own keys. Image and text parts are addressed by a prefix such as
 * mainImage, mainText, subText or optionText, and each part's spacing sits under that prefix plus
 * ".margin". Nothing is stored between calls, so the methods can run in any order and repeatedly
 * on the same map.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalBItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalCItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.ImageAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TextAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalBItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalCItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalDItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalEItemAppearance

/**
 * Holds no state beyond the four delegate mappers, and all ten methods share each of them.
 */
class ItemAppearanceMapper(
    private val backgroundMapper: BackgroundAppearanceMapper,
    private val borderMapper: BorderAppearanceMapper,
    private val imageMapper: ImageAppearanceMapper,
    private val textMapper: TextAppearanceMapper,
) : AppearanceMapper {
    /**
     * Horizontal item with an image and one title read from the mainText prefix. A missing radius
     * or shadow.elevation key gives Dp(0f). A value that is present but not a number makes
     * String.toFloat throw NumberFormatException, and this method does not catch it: radius "8"
     * gives Dp(8f), while radius "8dp" throws.
     */
    fun mapToHorizontalAItemAppearance(appearanceMap: Map<String, String>): HorizontalAItemAppearance {
        // The image mapper is given 0.4f, the same value every Horizontal variant passes. The
        // ImageA and Vertical A to C variants pass 1.0f instead.
        return HorizontalAItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = getRectDp(appearanceMap, "margin"),
            padding = getRectDp(appearanceMap, "padding"),
            cornerRadius = Dp(appearanceMap["radius"]?.toFloat() ?: 0.0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0.0f),
            image = imageMapper.mapToImage(appearanceMap, "mainImage", 0.4f),
            imageMargin = getRectDp(appearanceMap, "mainImage.margin"),
            title = textMapper.mapToText(appearanceMap, "mainText"),
            titleMargin = getRectDp(appearanceMap, "mainText.margin"),
        )
    }

    /**
     * Reads the same keys as the A variant, plus a subtitle from the subText prefix and its
     * spacing from subText.margin.
     */
    fun mapToHorizontalBItemAppearance(appearanceMap: Map<String, String>): HorizontalBItemAppearance {
        return HorizontalBItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = getRectDp(appearanceMap, "margin"),
            padding = getRectDp(appearanceMap, "padding"),
            cornerRadius = Dp(appearanceMap["radius"]?.toFloat() ?: 0.0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0.0f),
            image = imageMapper.mapToImage(appearanceMap, "mainImage", 0.4f),
            imageMargin = getRectDp(appearanceMap, "mainImage.margin"),
            title = textMapper.mapToText(appearanceMap, "mainText"),
            titleMargin = getRectDp(appearanceMap, "mainText.margin"),
            subtitle = textMapper.mapToText(appearanceMap, "subText"),
            subtitleMargin = getRectDp(appearanceMap, "subText.margin"),
        )
    }

    /**
     * Adds a third text part to the B variant. The entity calls it description, but its keys come
     * from the optionText prefix, so the map must set optionText entries to style it.
     */
    fun mapToHorizontalCItemAppearance(appearanceMap: Map<String, String>): HorizontalCItemAppearance {
        return HorizontalCItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = getRectDp(appearanceMap, "margin"),
            padding = getRectDp(appearanceMap, "padding"),
            cornerRadius = Dp(appearanceMap["radius"]?.toFloat() ?: 0.0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0.0f),
            image = imageMapper.mapToImage(appearanceMap, "mainImage", 0.4f),
            imageMargin = getRectDp(appearanceMap, "mainImage.margin"),
            title = textMapper.mapToText(appearanceMap, "mainText"),
            titleMargin = getRectDp(appearanceMap, "mainText.margin"),
            subtitle = textMapper.mapToText(appearanceMap, "subText"),
            subtitleMargin = getRectDp(appearanceMap, "subText.margin"),
            description = textMapper.mapToText(appearanceMap, "optionText"),
            descriptionMargin = getRectDp(appearanceMap, "optionText.margin"),
        )
    }

    /**
     * Image-only item. Unlike every other variant it reads no "margin" key, only "padding", so
     * outer spacing given in the map has no effect here. The image mapper is given 1.0f.
     */
    fun mapToImageAItemAppearance(appearanceMap: Map<String, String>): ImageAItemAppearance {
        return ImageAItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            padding = getRectDp(appearanceMap, "padding"),
            cornerRadius = Dp(appearanceMap["radius"]?.toFloat() ?: 0.0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0.0f),
            image = imageMapper.mapToImage(appearanceMap, "mainImage", 1.0f),
        )
    }

    /**
     * Text-only item. Its single text part uses the mainText prefix, the same prefix the title
     * uses in the other variants, so one map can style both kinds of item alike.
     */
    fun mapToTextAItemAppearance(appearanceMap: Map<String, String>): TextAItemAppearance {
        // With no image, this item still gets its background, border, radius and shadow from the
        // shared keys, so its outer styling follows the same keys as the image variants.
        return TextAItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = getRectDp(appearanceMap, "margin"),
            padding = getRectDp(appearanceMap, "padding"),
            cornerRadius = Dp(appearanceMap["radius"]?.toFloat() ?: 0.0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0.0f),
            text = textMapper.mapToText(appearanceMap, "mainText"),
            textMargin = getRectDp(appearanceMap, "mainText.margin"),
        )
    }

    /**
     * Vertical counterpart of HorizontalA with the same keys. The only difference in what is read
     * is the 1.0f passed to the image mapper in place of 0.4f.
     */
    fun mapToVerticalAItemAppearance(appearanceMap: Map<String, String>): VerticalAItemAppearance {
        return VerticalAItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = getRectDp(appearanceMap, "margin"),
            padding = getRectDp(appearanceMap, "padding"),
            cornerRadius = Dp(appearanceMap["radius"]?.toFloat() ?: 0.0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0.0f),
            image = imageMapper.mapToImage(appearanceMap, "mainImage", 1.0f),
            imageMargin = getRectDp(appearanceMap, "mainImage.margin"),
            title = textMapper.mapToText(appearanceMap, "mainText"),
            titleMargin = getRectDp(appearanceMap, "mainText.margin"),
        )
    }

    /**
     * Vertical counterpart of HorizontalB: an image, a mainText title and a subText subtitle, with
     * the image mapper given 1.0f.
     */
    fun mapToVerticalBItemAppearance(appearanceMap: Map<String, String>): VerticalBItemAppearance {
        return VerticalBItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = getRectDp(appearanceMap, "margin"),
            padding = getRectDp(appearanceMap, "padding"),
            cornerRadius = Dp(appearanceMap["radius"]?.toFloat() ?: 0.0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0.0f),
            image = imageMapper.mapToImage(appearanceMap, "mainImage", 1.0f),
            imageMargin = getRectDp(appearanceMap, "mainImage.margin"),
            title = textMapper.mapToText(appearanceMap, "mainText"),
            titleMargin = getRectDp(appearanceMap, "mainText.margin"),
            subtitle = textMapper.mapToText(appearanceMap, "subText"),
            subtitleMargin = getRectDp(appearanceMap, "subText.margin"),
        )
    }

    /**
     * Vertical counterpart of HorizontalC, with all three text parts (mainText, subText,
     * optionText) and the image mapper given 1.0f.
     */
    fun mapToVerticalCItemAppearance(appearanceMap: Map<String, String>): VerticalCItemAppearance {
        return VerticalCItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = getRectDp(appearanceMap, "margin"),
            padding = getRectDp(appearanceMap, "padding"),
            cornerRadius = Dp(appearanceMap["radius"]?.toFloat() ?: 0.0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0.0f),
            image = imageMapper.mapToImage(appearanceMap, "mainImage", 1.0f),
            imageMargin = getRectDp(appearanceMap, "mainImage.margin"),
            title = textMapper.mapToText(appearanceMap, "mainText"),
            titleMargin = getRectDp(appearanceMap, "mainText.margin"),
            subtitle = textMapper.mapToText(appearanceMap, "subText"),
            subtitleMargin = getRectDp(appearanceMap, "subText.margin"),
            description = textMapper.mapToText(appearanceMap, "optionText"),
            descriptionMargin = getRectDp(appearanceMap, "optionText.margin"),
        )
    }

    /**
     * Vertical item with a title and subtitle only. No image keys are read, so any mainImage
     * entries in the map are ignored.
     */
    fun mapToVerticalDItemAppearance(appearanceMap: Map<String, String>): VerticalDItemAppearance {
        return VerticalDItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = getRectDp(appearanceMap, "margin"),
            padding = getRectDp(appearanceMap, "padding"),
            cornerRadius = Dp(appearanceMap["radius"]?.toFloat() ?: 0.0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0.0f),
            title = textMapper.mapToText(appearanceMap, "mainText"),
            titleMargin = getRectDp(appearanceMap, "mainText.margin"),
            subtitle = textMapper.mapToText(appearanceMap, "subText"),
            subtitleMargin = getRectDp(appearanceMap, "subText.margin"),
        )
    }

    /**
     * The D variant plus the optionText description. Field for field it matches VerticalC without
     * the image and the image's margin.
     */
    fun mapToVerticalEItemAppearance(appearanceMap: Map<String, String>): VerticalEItemAppearance {
        return VerticalEItemAppearance(
            background = backgroundMapper.mapToBackground(appearanceMap),
            border = borderMapper.mapToBorder(appearanceMap),
            margin = getRectDp(appearanceMap, "margin"),
            padding = getRectDp(appearanceMap, "padding"),
            cornerRadius = Dp(appearanceMap["radius"]?.toFloat() ?: 0.0f),
            shadowElevation = Dp(appearanceMap["shadow.elevation"]?.toFloat() ?: 0.0f),
            title = textMapper.mapToText(appearanceMap, "mainText"),
            titleMargin = getRectDp(appearanceMap, "mainText.margin"),
            subtitle = textMapper.mapToText(appearanceMap, "subText"),
            subtitleMargin = getRectDp(appearanceMap, "subText.margin"),
            description = textMapper.mapToText(appearanceMap, "optionText"),
            descriptionMargin = getRectDp(appearanceMap, "optionText.margin"),
        )
    }
}
