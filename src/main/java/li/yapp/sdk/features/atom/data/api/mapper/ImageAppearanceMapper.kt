/*
 * Builds an Image appearance from dotted keys under one parameter name, always with crop enabled.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import android.graphics.Color
import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.features.atom.domain.entity.appearance.Image

class ImageAppearanceMapper : AppearanceMapper {

    /**
     * Width falls back to imageWidthDefault; an aspect ratio of "auto" or no key gives Ratio.AUTO;
     * trim type defaults to Inscribed.
     */
    fun mapToImage(appearanceMap: Map<String, String>, paramName: String, imageWidthDefault: Float): Image {
        return Image(
            width = appearanceMap["$paramName.width"]?.toFloat() ?: imageWidthDefault,
            aspectRatio = appearanceMap["$paramName.aspectRatio"]?.let { aspectRatio ->
                when (aspectRatio) {
                    "auto" -> Ratio.AUTO
                    else -> {
                        // A ratio string like "16:9" splits into Ratio(16f, 9f).
                        val ratioStr = aspectRatio.split(":")
                        Ratio(ratioStr[0].toFloat(), ratioStr[1].toFloat())
                    }
                }
            } ?: Ratio.AUTO,
            trimType = when (appearanceMap["$paramName.trim.type"]) {
                "inscribed" -> Image.TrimType.Inscribed
                "circumscribed" -> Image.TrimType.Circumscribed
                else -> Image.TrimType.Inscribed
            },
            crop = true,
            noImageBackgroundColor = appearanceMap["$paramName.noImage.backgroundColor"]?.let {
                // Takes an Android colour string such as "#FF0000"; a missing key gives white.
                Color.parseColor(it)
            } ?: Color.WHITE
        )
    }
}
