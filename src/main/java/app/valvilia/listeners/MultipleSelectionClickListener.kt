/*
 * Click listener for the multiple-selection search screen. Type 1 clears the current selection,
 * while 0 and any other value finish the screen with the selection.
 */
package app.valvilia.listeners

import android.view.View

import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaSearchMultipleSelectionFragment

class MultipleSelectionClickListener constructor(
    private val fragment: YLValviLiaSearchMultipleSelectionFragment,
    private val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.finishWithSelection()
            }

            1 -> {
                // selectionTracker is nullable, so clearing does nothing until a tracker exists.
                fragment.selectionTracker?.clearSelection()
            }

            else -> {
                fragment.finishWithSelection()
            }
        }
    }
}
