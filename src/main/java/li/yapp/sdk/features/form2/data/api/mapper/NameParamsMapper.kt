/*
 * Builds a name input from four text parts, each mapped by InputTextParamsMapper with the name
 * object as parent. lastName and firstName throw IllegalArgumentException when absent or not
 * objects, while the kana parts just stay null.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import com.google.gson.JsonObject
import li.yapp.sdk.features.form2.domain.entity.components.InputNameComponentInfo

/** A "name" component: {key, title, required, readonly, lastName, firstName, lastNameKana, firstNameKana}. */
class NameParamsMapper(
    private val application: Application,
    private val inputTextParamsMapper: InputTextParamsMapper
) {
    fun map(json: JsonObject): InputNameComponentInfo {
        // Null when the part is missing or is not a JSON object.
        fun text(name: String) = json.obj(name)?.let { inputTextParamsMapper.map(it, json) }
        return InputNameComponentInfo(
            key = json.string("key"),
            name = json.string("title"),
            required = json.boolean("required"),
            readonly = json.boolean("readonly"),
            lastNameFieldInfo = text("lastName") ?: throw IllegalArgumentException("name without lastName"),
            firstNameFieldInfo = text("firstName") ?: throw IllegalArgumentException("name without firstName"),
            lastNameKanaFieldInfo = text("lastNameKana"),
            firstNameKanaFieldInfo = text("firstNameKana")
        )
    }
}
