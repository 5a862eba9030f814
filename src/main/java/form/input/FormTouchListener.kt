/*
 * Touch listener whose behaviour is picked by mode. Mode 0 moves focus to the selector's
 * chosen-items view on press, and any other mode stops the text field's parent from taking over
 * the gesture. Both return false, so the touched view still handles the event.
 */
package form.input

import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding

class FormTouchListener(private val target: Any, private val mode: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent) = when (mode) {
        0 -> {
            if (event.action == MotionEvent.ACTION_DOWN) {
                (target as ItemForm2SelectorComponentBinding).selectedItems.requestFocus()
            }
            false
        }
        else -> {
            val parent = (target as TextInputEditText).parent
            val action = event.action
            // Keeps the parent from intercepting the touch until the gesture ends or is cancelled
            parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
            false
        }
    }
}
