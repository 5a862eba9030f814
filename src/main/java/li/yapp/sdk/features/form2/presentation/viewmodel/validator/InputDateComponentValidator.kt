package li.yapp.sdk.features.form2.presentation.viewmodel.validator

import android.app.Application
import java.time.DateTimeException
import java.time.LocalDate
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo.InputType

/**
 * A date field's errors: a required date missing, a date partly filled, or a date that does not
 * exist. A field without a year checks its month and day against a leap year.
 */
class InputDateComponentValidator(private val application: Application) {
    fun validate(info: InputDateComponentInfo.Field): List<String> {
        val error = when {
            !info.hasAnyValue() -> if (info.required) R.string.form2_validation_error_message_required else null
            !info.hasValue() || !exists(info) -> R.string.form2_validation_error_message_date
            else -> null
        }
        return listOfNotNull(error?.let(application::getString))
    }

    private fun exists(info: InputDateComponentInfo.Field): Boolean {
        fun part(type: InputType, value: String, default: Int) =
            if (type in info.inputType) value.toIntOrNull() else default
        val year = part(InputType.Year, info.year, 2000) ?: return false
        val month = part(InputType.Month, info.month, 1) ?: return false
        val day = part(InputType.Day, info.day, 1) ?: return false
        return try {
            LocalDate.of(year, month, day)
            true
        } catch (e: DateTimeException) {
            false
        }
    }
}
