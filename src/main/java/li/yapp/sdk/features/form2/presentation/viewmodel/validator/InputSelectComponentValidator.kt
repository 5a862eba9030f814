package li.yapp.sdk.features.form2.presentation.viewmodel.validator

import android.app.Application
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo

/** A select's errors: nothing chosen for a required select, or more than its regulation allows. */
class InputSelectComponentValidator(private val application: Application) {
    fun validate(info: SelectComponentInfo): List<String> {
        val error = when {
            info.required && info.selectionIds.isEmpty() -> R.string.form2_validation_error_message_required
            info.selectionIds.size > info.regulation.maxCount -> R.string.form2_validation_error_message_select_max
            else -> null
        }
        return listOfNotNull(error?.let(application::getString))
    }
}
