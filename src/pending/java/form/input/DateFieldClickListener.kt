/*
 * Indexes 0 and 1 focus the year and month fields of the focused binding, and any other index
 * focuses the day field. A null binding does nothing.
 */
package form.input

import android.view.View
import li.yapp.sdk.features.form2.presentation.view.item.input.InputDateComponentItem

class DateFieldClickListener(val item: InputDateComponentItem, val fieldIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (fieldIndex) {
            0 -> { item.focusedBinding?.editYear?.requestFocus() }
            1 -> { item.focusedBinding?.editMonth?.requestFocus() }
            else -> { item.focusedBinding?.editDay?.requestFocus() }
        }
    }
}
