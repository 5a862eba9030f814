/*
 * Turns a text input's value into at most one error message, checking emptiness first and then the
 * format implied by the field's Android input type bits.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel.validator

import android.app.Application
import android.text.InputType
import android.util.Patterns
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo

/** A text input's errors: a required value missing, or a value that does not fit its input type. */
class InputTextComponentValidator(private val application: Application) {
    fun validate(info: InputTextComponentInfo): List<String> {
        val value = info.value
        // The input type packs a class and a variation into one int; masking splits them, e.g. an
        // email field has class TYPE_CLASS_TEXT and variation TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
        val inputClass = info.type.inputType and InputType.TYPE_MASK_CLASS
        val variation = info.type.inputType and InputType.TYPE_MASK_VARIATION
        // Branches are tried in order and the first match wins; an empty value is an error only
        // when required and skips the format checks.
        val error = when {
            value.isEmpty() -> if (info.required) R.string.form2_validation_error_message_required else null
            // Only text fields with the email variation are matched against
            // Patterns.EMAIL_ADDRESS; number fields must be all digits and phone fields digits,
            // '+' or '-', so "+81-3" passes but "03 1234" fails on its space.
            inputClass == InputType.TYPE_CLASS_TEXT && variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS &&
                !Patterns.EMAIL_ADDRESS.matcher(value).matches() -> R.string.form2_validation_error_message_email
            (inputClass == InputType.TYPE_CLASS_NUMBER && !value.all(Char::isDigit)) ||
                (inputClass == InputType.TYPE_CLASS_PHONE && !value.all { it.isDigit() || it in "+-" }) ->
                R.string.form2_validation_error_message_number
            else -> null
        }
        // A null message id gives an empty list; otherwise the id becomes text through the
        // application's resources.
        return listOfNotNull(error?.let(application::getString))
    }
}
