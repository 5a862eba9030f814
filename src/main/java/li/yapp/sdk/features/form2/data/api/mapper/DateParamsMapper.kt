/*
 * Maps a date component to one or more date fields plus a fixed appearance. Without a fields
 * array, the component itself is the only field.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.graphics.Color
import com.google.gson.JsonObject
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo

/**
 * A "date" component: {key, title, required, readonly, inputType: [year, month, day]}, or with
 * "fields": [{key, title, required, inputType}] for several dates.
 */
class DateParamsMapper(private val application: Application) {
    fun map(json: JsonObject): InputDateComponentInfo {
        val required = json.boolean("required")
        val readonly = json.boolean("readonly")
        // Each field falls back to the component's title and required, but readonly always comes
        // from the component. inputType keeps the enum members named in the array,
        // case-insensitively. Entries that match no member are dropped, and repeats collapse into
        // the set.
        val fields = json.objects("fields").ifEmpty { listOf(json) }.map { field ->
            InputDateComponentInfo.Field(
                field.string("key"), field.string("title", json.string("title")), field.boolean("required", required), readonly,
                InputDateComponentInfo.InputType.values().filter { type -> field.strings("inputType").any { it.equals(type.name, true) } }.toSet()
            )
        }
        // Only textColor, textSize, textAlign and fontWeight come from the JSON. The two shapes
        // differ only in border colour.
        return InputDateComponentInfo(
            json.string("key"), json.string("title"), required, readonly, fields,
            InputDateComponentInfo.Appearance(
                MarginAppearance(0, 0), json.textAppearance(TEXT_COLOR, 16), application.errorAppearance(),
                application.shape(Color.WHITE, BORDER_COLOR), application.shape(Color.WHITE, TEXT_COLOR)
            )
        )
    }
}
