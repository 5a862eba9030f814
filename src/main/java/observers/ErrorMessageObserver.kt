package observers

import android.content.Context
import androidx.lifecycle.Observer
import li.yapp.sdk.databinding.ItemForm2InputDateComponentBinding
import li.yapp.sdk.databinding.ItemForm2InputTextComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.view.item.input.InputTextComponentItem
import li.yapp.sdk.features.form2.presentation.view.util.binding.setBackgroundShape

/**
 * Shows an input row's error messages, and its error background while it has any. The kind picks
 * the row (1: date field, 3: text field); first, second and third are that row's binding, item and context, as
 * (for a date: binding, appearance, context) in the form's error branches of g3.ViewStateObserver, which stays parked with the point card.
 */
class ErrorMessageObserver(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : Observer<List<String>> {
    override fun onChanged(value: List<String>) {
        when (kind) {
            1 -> {
                val binding = first as ItemForm2InputDateComponentBinding
                val appearance = second as InputDateComponentInfo.Appearance
                binding.errorMessage.text = appearance.error.decorateErrorMessages(third as Context, value)
                if (value.isNotEmpty()) {
                    binding.floatingLabelLayout.setBackgroundShape(appearance.error.background)
                } else {
                    binding.floatingLabelLayout.setBackgroundShape(appearance.backgroundShape, appearance.backgroundTintShape)
                }
            }
            else -> {
                val binding = first as ItemForm2InputTextComponentBinding
                val appearance = (second as InputTextComponentItem).componentInfo.appearance
                binding.errorMessage.text = appearance.error.decorateErrorMessages(third as Context, value)
                if (value.isNotEmpty()) {
                    binding.textInputLayout.setBackgroundShape(appearance.error.background)
                } else {
                    binding.textInputLayout.setBackgroundShape(appearance.backgroundShape, appearance.backgroundTintShape)
                }
            }
        }
    }
}
