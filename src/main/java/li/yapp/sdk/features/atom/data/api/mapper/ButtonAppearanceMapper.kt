/*
 * Assembles a Button appearance from the flat appearance map by combining the background, border
 * and text mappers with its own dotted-key lookups under one parameter name. When their keys are
 * missing, numeric fields default to 0 dp, hidden flags to false, icon position to END and element
 * alignment to Left.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.features.atom.domain.entity.appearance.Button

class ButtonAppearanceMapper(
    private val backgroundMapper: BackgroundAppearanceMapper,
    private val borderMapper: BorderAppearanceMapper,
    private val textMapper: TextAppearanceMapper,
) : AppearanceMapper {

    /**
     * Every key is prefixed with paramName, e.g. "btn" reads "btn.radius", "btn.shadow.elevation"
     * and "btn.gap.x" for the image-text gap; only "left" puts the icon at START.
     */
    fun mapToButton(appearanceMap: Map<String, String>, paramName: String): Button {
        return Button(
            background = backgroundMapper.mapToBackground(appearanceMap, paramName),
            border = borderMapper.mapToBorder(appearanceMap, paramName),
            margin = getRectDp(appearanceMap, "$paramName.margin"),
            padding = getRectDp(appearanceMap, "$paramName.padding"),
            radius = Dp(appearanceMap["$paramName.radius"]?.toFloat() ?: 0f),
            elevation = Dp(appearanceMap["$paramName.shadow.elevation"]?.toFloat() ?: 0f),
            imageTextGap = Dp(appearanceMap["$paramName.gap.x"]?.toFloat() ?: 0f),
            // keeps the first field of the mapped text and sets the second one to 0
            text = textMapper.mapToText(appearanceMap, paramName).let { it.copy(it.component1(), 0) },
            hideText = appearanceMap["$paramName.text.hidden"]?.toBoolean() ?: false,
            hideImage = appearanceMap["$paramName.image.hidden"]?.toBoolean() ?: false,
            iconPosition = when (appearanceMap["$paramName.image.position"]) {
                "left" -> Button.IconPosition.START
                "right" -> Button.IconPosition.END
                else -> Button.IconPosition.END
            },
            elementAlignment = getHorizontalAlignment(appearanceMap, "$paramName.elementAlign")
        )
    }
}
