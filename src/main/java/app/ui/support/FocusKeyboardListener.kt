/*
 * Wraps a focus listener so that each focus change schedules a keyboard request on the EditText's
 * message queue. The event is then passed straight on to the wrapped listener, if there is one,
 * before the request runs.
 */
package app.ui.support

import android.view.View
import android.widget.EditText

import li.yapp.sdk.core.presentation.view.util.binding.DisplayKeyboardRequest
import li.yapp.sdk.core.presentation.view.util.binding.keyboardRequest

/**
 * フォーカス時にキーボード表示を実行するリスナークラス。
 */
class FocusKeyboardListener(val editText: EditText, val wrappedFocusListener:View.OnFocusChangeListener?):
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        editText.apply {
            // 直近のリクエストを保持してから実行
            post(DisplayKeyboardRequest(editText, hasFocus).also { keyboardRequest = it })
        }
        wrappedFocusListener?.onFocusChange(v, hasFocus)
    }
}
