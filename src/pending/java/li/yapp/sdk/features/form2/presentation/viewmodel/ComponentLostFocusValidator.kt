/*
 * Sends a lost-focus event to the validator that matches the stored component's type: text, select
 * or date field. The component passed at call time is ignored, and the one given at construction
 * is validated instead. The server and local message sets are passed through unchanged. Component
 * types outside these three do nothing.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo

internal class ComponentLostFocusValidator(
    private val info: InputComponentInfo,
    private val model: Form2ViewModel
) : (InputComponentInfo, Set<String>, Set<String>) -> Unit {
    override fun invoke(nop: InputComponentInfo, serverErrorMessages: Set<String>, localErrorMessages: Set<String>) {
        /**
         * コンポーネントがフォーカスを失ったタイミングで、このコンポーネントに対するバリデーションを行います。
         * 結果としてエラーメッセージが出たり消えたりする可能性があります。
         */
        when (info) {
            is InputTextComponentInfo -> {
                model.inputTextComponentValidator.validateAtLostFocus(info, serverErrorMessages, localErrorMessages)
            }
            is SelectComponentInfo -> {
                model.inputSelectComponentValidator.validateAtLostFocus(info, serverErrorMessages, localErrorMessages)
            }
            is InputDateComponentInfo.Field -> {
                // Only the Field subtype of the date info is matched; any other date info falls
                // through to the no-op branch.
                model.inputDateComponentValidator.validateAtLostFocus(info, serverErrorMessages, localErrorMessages)
            }
            else -> {}
        }
    }
}
