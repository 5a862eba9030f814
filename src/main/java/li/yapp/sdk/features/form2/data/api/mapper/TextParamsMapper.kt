/*
 * Maps a label to its text, empty when missing, and to a style whose size defaults to 14 and whose
 * colour defaults to TEXT_COLOR.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import com.google.gson.JsonObject
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo

/** A "label" component: {text, textColor, textSize, textAlign, fontWeight}. */
class TextParamsMapper(private val application: Application) {
    fun map(json: JsonObject) = TextComponentInfo(json.string("text"), json.textAppearance(TEXT_COLOR, 14))
}
