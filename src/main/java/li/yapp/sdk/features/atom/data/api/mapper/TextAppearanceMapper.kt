/*
 * Reads a Text style from a flat string map whose keys all start with paramName. For paramName
 * "title" it reads "title.font.color", "title.font.size" and so on, defaulting to black, 14 sp,
 * normal weight, one row and start alignment.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import li.yapp.sdk.core.domain.util.Sp
import li.yapp.sdk.features.atom.domain.entity.appearance.Font
import li.yapp.sdk.features.atom.domain.entity.appearance.Text

class TextAppearanceMapper : AppearanceMapper {
    /**
     * Weight is parsed with toBoolean, so only "true" in any letter case gives bold. A malformed
     * color or number string throws.
     */
    fun mapToText(appearanceMap: Map<String, String>, paramName: String): Text = Text(
        font = Font(
            color = appearanceMap[ "$paramName.font.color" ]?.let { Color.parseColor(it) } ?: Color.BLACK,
            size = Sp(appearanceMap[ "$paramName.font.size" ]?.toFloat() ?: 14f),
            typeface = appearanceMap[ "$paramName.font.weight" ]?.toBoolean()?.let { if (it) Typeface.BOLD else Typeface.NORMAL } ?: Typeface.NORMAL
        ),
        rowLength = appearanceMap[ "$paramName.rowLength" ]?.toInt() ?: 1,
        alignment = when (appearanceMap[ "$paramName.textAlign" ]) {
            "center" -> View.TEXT_ALIGNMENT_CENTER
            "right" -> View.TEXT_ALIGNMENT_VIEW_END
            else -> View.TEXT_ALIGNMENT_VIEW_START
        }
    )
}
