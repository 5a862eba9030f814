package li.yapp.sdk.features.atom.presentation.view.builder

import android.graphics.Bitmap
import android.view.View

import com.google.android.flexbox.FlexboxLayoutManager

import li.yapp.sdk.core.presentation.util.DataLoadingState
import li.yapp.sdk.features.atom.presentation.entity.SectionRecyclerViewBlueprint

/**
 * The listener to get each layout height.
 *
 * @param [view] The cell view being laid out
 */
internal class FlexboxLayoutChangeListener(
    private val adapter: SectionRecyclerViewBuilder.Adapter,
    private val view: SectionRecyclerViewBuilder.DisableRequestLayoutFrameLayout,
    private val holder: SectionRecyclerViewBuilder.ViewHolder,
) : View.OnLayoutChangeListener {

    /**
     * When the cell view is laid out, record the height of that cell.
     * Within the Adapter, keep the [Cell] heights of each line,
     * and also keep the height of each line.
     */
    override fun onLayoutChange(
        changedView: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val recyclerView = adapter.recyclerView
        // Assumes a FlexboxLayoutManager; any other layout manager makes this cast throw.
        val layoutManager = recyclerView.layoutManager as FlexboxLayoutManager
        val position = recyclerView.getChildAdapterPosition(view)
        val from = layoutManager.findFirstVisibleItemPosition()
        val to = layoutManager.findLastVisibleItemPosition()
        // Only handle cells that are currently visible
        if (position in from..to) {
            // Keep the cell height
            val height = bottom - top
            val diff = oldBottom - oldTop != height
            // After the first layout, a cell is measured again only when its height changed.
            if (!holder.laidOut || diff) {
                val cell = adapter.getItem(position) as SectionRecyclerViewBuilder.Cell
                val section = cell.section
                adapter.cellHeights[cell] = height
                // Keep the cell height for each line
                val offset = adapter.lineHeights[section]
                var bitmap: Bitmap? = null
                // A slot is updated only when it exists and its recorded height is not larger, so
                // a line's heights never shrink.
                if (offset != null && offset[cell.index] != null && offset[cell.index]!! <= height) {
                    offset[cell.index] = height
                    // The first slot still at 0 gives how many slots are measured, for example
                    // [40, 0, 0] gives 1. If no slot is 0, it is section.lineCount.
                    val index = offset.indexOfFirst { it == 0 }.let { if (it == -1) section.lineCount else it }
                    adapter.lineCounts[section] = index
                    if (index >= cell.index) {
                        // The bitmap is applied only once the measured count reaches this cell's
                        // index and the section's data is Loaded.
                        bitmap = (adapter.dataStates[section] as? DataLoadingState.Loaded<Bitmap?>)?.data
                    }
                }
                if (bitmap != null) {
                    adapter.applyBitmap(section, bitmap, cell.index)
                }
            }
            // Mark the holder as laid out at least once
            holder.laidOut = true
        }
    }
}
