/*
 * Mirrors an emitted Boolean onto the layout's enabled flag and animates its vertical position to
 * match.
 */
package g3

import android.widget.LinearLayout
import androidx.lifecycle.Observer

class EnabledTranslationObserver(
    private val view: LinearLayout,
    private val translationOffset: Float
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val isEnabled = value as Boolean
        // Only a real change animates: enabled slides back to 0, disabled slides to the offset,
        // over 600 ms.
        if (view.isEnabled != isEnabled) {
            view.isEnabled = isEnabled
            view.animate().setDuration(600L).translationY(if (isEnabled) 0.0f else translationOffset)
        }
    }
}
