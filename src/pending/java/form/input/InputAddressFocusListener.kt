/*
 * On any focus change in the window, keeps the address label collapsed once a prefecture is
 * chosen. The placeholder shows only while the layout has focus and no prefecture is selected, and
 * the layout's selected state follows its focus.
 */
package form.input

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import li.yapp.sdk.features.form2.presentation.view.customview.FloatingLabelLayout
import li.yapp.sdk.features.form2.presentation.view.item.input.InputAddressComponentItem

class InputAddressFocusListener(
    private val addressItem: InputAddressComponentItem,
    private val layout : FloatingLabelLayout,
    private val placeholder : TextView
) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(
        oldFocus: View?,
        newFocus: View?
    ) {
        addressItem.apply {
            val hasPrefecture = componentInfo.prefectureFieldInfo.selectionIds.isNotEmpty()
            layout.lockCollapsed = hasPrefecture
            placeholder.visibility = if (!layout.hasFocus() || hasPrefecture) View.GONE else View.VISIBLE
            layout.isSelected = layout.hasFocus()
        }
    }
}
