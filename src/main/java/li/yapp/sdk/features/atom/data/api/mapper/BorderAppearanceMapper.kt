/*
 * Builds a Border from one flat appearance map, with its keys optionally under a prefix.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import android.graphics.Color
import li.yapp.sdk.features.atom.domain.entity.appearance.Border

/** Reads "<prefix>.border.color" (missing: 0, no border) and "<prefix>.border.width.left|top|right|bottom". */
class BorderAppearanceMapper : AppearanceMapper {
    fun mapToBorder(appearanceMap: Map<String, String>, prefix: String = ""): Border {
        val key = BorderKeyLambda(prefix)
        // The four widths come from getRectDp under "<prefix>.border.width", and a malformed
        // colour makes Color.parseColor throw.
        return Border(
            color = appearanceMap[key("border.color")]?.let { Color.parseColor(it) } ?: 0,
            width = getRectDp(appearanceMap, key("border.width")),
        )
    }
}
