/*
 * Decides after layout whether the bottom sheet shows its submit button: yes when the group has
 * more items than visible list children, or the last child ends below the shown height.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import li.yapp.sdk.R

class BottomSheetGroupPreDrawRunnable(
    private val view: View,
    private val context: Context,
    private val item: BottomSheetGroupItem,
    private val recyclerView: RecyclerView,
) : Runnable {
    override fun run() {
        // The view's grandparent must be a ViewPager2, or this cast throws.
        val shownHeight = context.resources.getDimensionPixelSize(R.dimen.form2_bottom_sheet_collapsed_height) - (view.parent.parent as ViewPager2).top
        item.showSubmitButton.value = item.group.itemCount > recyclerView.childCount ||
                recyclerView.getChildAt(recyclerView.childCount - 1)?.let { it.bottom > shownHeight } == true
    }
}
