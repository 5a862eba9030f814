/*
 * Builds an address input from its JSON. Each part goes through the text mapper and the prefecture
 * through the select mapper. The address object is passed as parent, so a part that lacks its own
 * title, required or readonly takes the address's value.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.text.InputType
import com.google.gson.JsonObject
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo

/**
 * An "address" component: {key, title, required, readonly, zipCode, prefecture, city, address1,
 * address2, address3}; each part is a text field (the prefecture a select), address1-3 optional.
 */
class AddressParamsMapper(
    private val application: Application,
    private val inputTextParamsMapper: InputTextParamsMapper,
    private val bottomSheetParamsMapper: BottomSheetParamsMapper
) {
    fun map(json: JsonObject): InputAddressComponentInfo {
        // Null when the part is missing or is not a JSON object.
        fun text(name: String) = json.obj(name)?.let { inputTextParamsMapper.map(it, json) }
        val zipCode = text("zipCode") ?: throw IllegalArgumentException("address without zipCode")
        // A missing zipCode or city throws IllegalArgumentException. The zip code field is forced
        // to the phone input class whatever inputType it declared. A missing prefecture still
        // yields a select, built from an empty object plus the parent's values.
        return InputAddressComponentInfo(
            key = json.string("key"),
            name = json.string("title"),
            required = json.boolean("required"),
            readonly = json.boolean("readonly"),
            zipCodeFieldInfo = zipCode.copy(type = zipCode.type.copy(inputType = InputType.TYPE_CLASS_PHONE)),
            prefectureFieldInfo = bottomSheetParamsMapper.map(json.obj("prefecture") ?: JsonObject(), json),
            cityFieldInfo = text("city") ?: throw IllegalArgumentException("address without city"),
            address1FieldInfo = text("address1"),
            address2FieldInfo = text("address2"),
            address3FieldInfo = text("address3")
        )
    }
}
