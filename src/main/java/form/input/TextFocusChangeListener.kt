/*
 * Shows the placeholder as hint only while focused, when hints are on. Tells the view model when
 * focus is lost, then forwards the event to the item's own listener if it has one.
 */
package form.input

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import li.yapp.sdk.features.form2.presentation.view.item.input.InputTextComponentItem

internal class TextFocusChangeListener(
    private val showHint: Boolean,
    private val editText : TextInputEditText,
    private val item : InputTextComponentItem
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        item.componentInfo.let {
            if (showHint) { editText.hint = if (hasFocus) it.placeholder else "" }
            if (!hasFocus) { item.viewModel.onComponentLostFocus(it) }
        }
        item.onFocusChangeListener?.onFocusChange(v, hasFocus)
    }
}
