/*
 * Turns a text input's JSON into an InputTextComponentInfo. The inputType name picks the Android
 * InputType flags and, together with iconAction, the trailing icon. The appearance is fixed except
 * for the text style. The name and address mappers pass their own object as parent, so inner
 * fields inherit title, required and readonly.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.graphics.Color
import android.text.InputType
import com.google.gson.JsonObject
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo.Type.IconAction

/**
 * A "text" component: {key, title, required, readonly, value, placeholder, inputType
 * (text|multiline|email|number|phone|password), iconAction (barcode|clear|none), barcodeTypes}.
 * Inner fields of a name or an address use the same shape; what they omit comes from [parent].
 */
class InputTextParamsMapper(private val application: Application) {
    fun map(json: JsonObject, parent: JsonObject? = null): InputTextComponentInfo {
        // Defaults to "text", and any unknown name also ends up as plain TYPE_CLASS_TEXT.
        val inputType = json.string("inputType", "text")
        val padding = application.dp(12)
        // Example: {"inputType":"password"} with no iconAction gives TYPE_CLASS_TEXT or
        // TYPE_TEXT_VARIATION_PASSWORD and a VisibilityToggle icon.
        return InputTextComponentInfo(
            key = json.string("key"),
            name = json.string("title", parent?.string("title") ?: ""),
            required = json.boolean("required", parent?.boolean("required") ?: false),
            readonly = json.boolean("readonly", parent?.boolean("readonly") ?: false),
            value = json.string("value"),
            placeholder = json.string("placeholder"),
            type = InputTextComponentInfo.Type(
                inputType = when (inputType) {
                    "multiline" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    "number" -> InputType.TYPE_CLASS_NUMBER
                    "phone" -> InputType.TYPE_CLASS_PHONE
                    "password" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    else -> InputType.TYPE_CLASS_TEXT
                },
                iconAction = when {
                    // barcode and clear are checked before the password case, so a password field
                    // with iconAction "clear" gets no visibility toggle. barcodeTypes defaults to
                    // 0.
                    json.string("iconAction") == "barcode" -> IconAction.BarcodeReader(json.int("barcodeTypes", 0))
                    json.string("iconAction") == "clear" -> IconAction.ClearText
                    inputType == "password" -> IconAction.VisibilityToggle
                    else -> IconAction.None
                }
            ),
            appearance = InputTextComponentInfo.Appearance(
                text = json.textAppearance(TEXT_COLOR, 16),
                itemTitle = titleAppearance,
                placeholderTextColor = PLACEHOLDER_COLOR,
                textTintColor = TEXT_COLOR,
                iconTintColor = PLACEHOLDER_COLOR,
                padding = PaddingAppearance(padding, padding, padding, padding),
                error = application.errorAppearance(),
                backgroundShape = application.shape(Color.WHITE, BORDER_COLOR),
                backgroundTintShape = application.shape(Color.WHITE, TEXT_COLOR),
                backgroundEffect = InputTextComponentInfo.BackgroundEffect.None
            )
        )
    }

    /**
     * Built once at construction from an empty object, so every field title uses TEXT_COLOR at
     * size 12, start aligned, normal weight.
     */
    private val titleAppearance = JsonObject().textAppearance(TEXT_COLOR, 12)
}
