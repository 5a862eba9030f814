/*
 * Runnable with two jobs keyed by type. Type 0 sets the grid span count from a list of cells, and
 * any other value hides the upwards arrow and records that on the scroll listener. data must be a
 * List for 0 and a YLValviLiaListFragmentScrollListener otherwise.
 */
package app.valvilia.listeners

import android.view.View

import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragmentScrollListener

internal class ListFragmentRunnable constructor(
    private val fragment: YLValviLiaListFragment,
    private val data: Any,
    private val type: Int
) :
    Runnable {
    override fun run() {
        // With three cells and columnCount 2 the grid gets 2 spans; with no cells it gets 1.
        if (type == 0) {
            (data as List<*>).let { cells ->
                fragment.gridLayoutManager.spanCount = if (cells.isNotEmpty()) fragment.columnCount else 1
            }
        } else {
            (data as YLValviLiaListFragmentScrollListener).let { listener ->
                fragment.binding.upwardsArrow.visibility = View.GONE
                // Resetting the flag keeps the listener's state in step with the arrow just
                // hidden.
                listener.isUpwardsArrowShown = false
            }
        }
    }
}
