/*
 * Reads layout values from a flat string map whose keys are dotted parameter paths, and turns them
 * into Dp rectangles, Dp sizes and alignments. Each helper builds its keys from the given
 * parameter name and falls back to zero or a leading alignment when a key is absent.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.core.domain.util.SizeDp
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalAlignment
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAlignment

interface AppearanceMapper {

    /**
     * For paramName "margin", reads "margin.left" through "margin.bottom"; a missing side becomes
     * 0 dp.
     */
    fun getRectDp(appearanceMap: Map<String, String>, paramName: String): RectDp {
        return RectDp(
            left = Dp(appearanceMap["$paramName.left"]?.toFloat() ?: 0f),
            top = Dp(appearanceMap["$paramName.top"]?.toFloat() ?: 0f),
            right = Dp(appearanceMap["$paramName.right"]?.toFloat() ?: 0f),
            bottom = Dp(appearanceMap["$paramName.bottom"]?.toFloat() ?: 0f)
        )
    }

    /**
     * Width comes from the ".x" key and height from ".y", each defaulting to 0 dp.
     */
    fun getSizeDp(appearanceMap: Map<String, String>, paramName: String): SizeDp {
        return SizeDp(
            width = Dp(appearanceMap["$paramName.x"]?.toFloat() ?: 0f),
            height = Dp(appearanceMap["$paramName.y"]?.toFloat() ?: 0f)
        )
    }

    /**
     * Unknown or absent values map to Left, the same as "left".
     */
    fun getHorizontalAlignment(appearanceMap: Map<String, String>, paramName: String): HorizontalAlignment {
        return when(appearanceMap[paramName]) {
            "left" -> HorizontalAlignment.Left
            "center" -> HorizontalAlignment.Center
            "right" -> HorizontalAlignment.Right
            else -> HorizontalAlignment.Left
        }
    }

    /**
     * Unknown or absent values map to Top, the same as "top".
     */
    fun getVerticalAlignment(appearanceMap: Map<String, String>, paramName: String): VerticalAlignment {
        return when(appearanceMap[paramName]) {
            "top" -> VerticalAlignment.Top
            "center" -> VerticalAlignment.Center
            "bottom" -> VerticalAlignment.Bottom
            else -> VerticalAlignment.Top
        }
    }
}
