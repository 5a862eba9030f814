/*
 * Reuses the cell adapter for a carousel's inner cells, swapping in the carousel's alignment and,
 * for a loop, presenting a much longer list that wraps around.
 */
package li.yapp.sdk.features.freelayout.view

import android.content.Context
import li.yapp.sdk.features.freelayout.data.YLBioCell

/** A carousel's inner cells, aligned by [verticalAlignment]; a loop repeats them [LOOP_ROUNDS] times. */
class YLBioCarouselAdapter(context: Context, private val loop: Boolean, verticalAlignment: Int) : YLBioAdapter(context) {
    override val alignment: Int = verticalAlignment

    fun isLoop(): Boolean = loop

    fun getRealItemCount(): Int = currentList.size

    override fun getItemCount(): Int = if (loop) getRealItemCount() * LOOP_ROUNDS else getRealItemCount()

    /**
     * Positions wrap by the real count: with 3 cells a loop reports 3000 items, and position 1001
     * shows the third cell.
     */
    override fun getItem(position: Int): YLBioCell = currentList[position % getRealItemCount()]

    companion object {
        const val LOOP_ROUNDS = 1000
    }
}
