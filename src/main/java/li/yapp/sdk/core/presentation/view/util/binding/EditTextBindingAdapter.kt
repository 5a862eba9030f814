package li.yapp.sdk.core.presentation.view.util.binding

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.ui.support.FocusKeyboardListener
import li.yapp.sdk.R

/** The latest keyboard request posted for this field; an older one that runs later does nothing. */
var EditText.keyboardRequest: Runnable?
    get() = getTag(R.id.keyboard_request) as? Runnable
    set(value) = setTag(R.id.keyboard_request, value)

/** Shows or hides the soft keyboard for [editText], if it is still the field's latest request. */
class DisplayKeyboardRequest(private val editText: EditText, private val show: Boolean) : Runnable {
    override fun run() {
        if (editText.keyboardRequest !== this) return
        editText.keyboardRequest = null
        val manager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        } else {
            manager.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }
}

/** With [enabled], gaining focus opens the keyboard and losing it closes the keyboard. */
fun EditText.setDisplayKeyboardWhenGettingFocus(enabled: Boolean) {
    val current = onFocusChangeListener
    val wrapped = if (current is FocusKeyboardListener) current.wrappedFocusListener else current
    onFocusChangeListener = if (enabled) FocusKeyboardListener(this, wrapped) else wrapped
}

fun setEditorActionListener(editText: EditText, listener: TextView.OnEditorActionListener?) = editText.setOnEditorActionListener(listener)
