/*
 * Validates a component's value each time it changes, picking the text, select or date validator
 * by the component's runtime type and passing the current server and local error messages along.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo

class Form2ViewModelComponentValueChanged(
    private val componentInfo: InputComponentInfo,
    private val viewModel: Form2ViewModel,
    private val value: Any?
) {
    operator fun invoke(
        info: InputComponentInfo,
        serverErrorMessages: Set<String>,
        localErrorMessages: Set<String>
    ) {
        // If componentInfo is none of these three types, no branch matches and no validator is
        // called.
        when (componentInfo) {
            is InputTextComponentInfo -> {
                // The cast to String throws ClassCastException for any other type, null included,
                // so the caller must pass a String for text components.
                viewModel.inputTextComponentValidator.validateAtInputValueChanged(
                    info = componentInfo,
                    value = value as String,
                    serverErrorMessageNow = serverErrorMessages,
                    localErrorMessageNow = localErrorMessages
                )
            }
            is SelectComponentInfo -> {
                viewModel.inputSelectComponentValidator.validateAtInputValueChanged(
                    info = componentInfo,
                    value = value as List<SelectComponentInfo.Item>,
                    serverErrorMessageNow = serverErrorMessages,
                    localErrorMessageNow = localErrorMessages
                )
            }
            is InputDateComponentInfo.Field -> {
                // A date field passes no value of its own here, so the caller must pass Unit.
                viewModel.inputDateComponentValidator.validateAtInputValueChanged(
                    info = componentInfo,
                    value = value as Unit,
                    serverErrorMessageNow = serverErrorMessages,
                    localErrorMessageNow = localErrorMessages
                )
            }
        }
    }
}
