/*
 * Turns a touch on the free-word edit field into a search request. On ACTION_DOWN it maps the
 * touch position to a character offset and passes it to the view model; other actions return
 * false.
 */
package app.valvilia.listeners

import android.view.MotionEvent
import android.view.View

import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment

internal class FreeWordTouchListener constructor(
    private val fragment: YLValviLiaListFragment
) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Subtracting compoundPaddingLeft converts x into text-layout coordinates.
                // getOffsetForHorizontal(0, x) then gives the nearest character offset on the
                // first line.
                val x = event.x - fragment.binding.freeWordEdit.compoundPaddingLeft
                val line =
                    fragment.binding.freeWordEdit.layout.getOffsetForHorizontal(0, x)
                fragment.viewModel.onClickSearch(line)
                return true
            }
        }
        return false
    }
}
