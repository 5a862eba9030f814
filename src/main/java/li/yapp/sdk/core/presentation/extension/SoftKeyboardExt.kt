package li.yapp.sdk.core.presentation.extension

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Reads the IME inset of the window's root view; false before the first layout pass. */
fun Activity.isSoftKeyboardShown(): Boolean {
    val insets = ViewCompat.getRootWindowInsets(window.decorView) ?: return false
    return insets.isVisible(WindowInsetsCompat.Type.ime())
}

fun Activity.addSoftKeyboardStateChangeListener(listener: OnSoftKeyBoardStateChangeListener) {
    window.decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
}

fun Activity.removeSoftKeyboardStateChangeListener(listener: OnSoftKeyBoardStateChangeListener) {
    window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
}

fun Activity.closeSoftwareKeyboard() {
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Runs the action at once when no keyboard is shown, otherwise after the next close.
 */
fun Activity.doOnSoftKeyboardClosed(action: Runnable) {
    if (!isSoftKeyboardShown()) {
        action.run()
        return
    }
    addSoftKeyboardStateChangeListener(object : OnSoftKeyBoardStateChangeListener(this) {
        override fun onClosed() {
            removeSoftKeyboardStateChangeListener(this)
            action.run()
        }
    })
}
