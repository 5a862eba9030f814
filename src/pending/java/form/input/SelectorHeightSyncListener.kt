/*
 * After each layout pass, sets the selected-items view's minimum height to the edit text's height,
 * writing it only when the two differ.
 */
package form.input

import android.view.ViewTreeObserver
import android.widget.EditText
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding

class SelectorHeightSyncListener(
    private val binding: ItemForm2SelectorComponentBinding,
    private val view: EditText,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        binding.selectedItems.let {
            if (it.minimumHeight != view.height) {
                it.minimumHeight = view.height
            }
        }
    }
}
