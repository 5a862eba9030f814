/*
 * Watches touches on the bottom sheet and sets or clears the o flag of its expand transition,
 * based on the current pager page and the sheet's state. On a move, the flag is cleared unless the
 * page does not need expanding and the sheet is not already expanded. On release or cancel with
 * the sheet fully collapsed, the flag is set. Every path returns false, so the touch is never
 * consumed here.
 */
package g3

import android.view.MotionEvent
import android.view.View
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentForm2InputPagerBinding
import li.yapp.sdk.features.form2.presentation.view.Form2InputPagerFragment
import li.yapp.sdk.features.form2.presentation.view.item.input.BottomSheetGroupItem

class BottomSheetTouchListener(
    private val binding: FragmentForm2InputPagerBinding,
    private val fragment: Form2InputPagerFragment,
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val adapter: GroupAdapter<GroupieViewHolder> = fragment.bottomSheetAdapter
        val item: Item<*> = adapter.getItem(binding.bottomSheetPager.currentItem)
        // A missing needExpandable value counts as false.
        val needExpandable = (item as BottomSheetGroupItem).needExpandable.value as Boolean? ?: false
        val isExpanded = binding.bottomSheet.currentState == R.id.bottom_sheet_expanded
        val transition = binding.bottomSheet.getTransition(R.id.transition_bottom_sheet_expand)
        val action = event.action
        if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
                if (!needExpandable && !isExpanded) {
                    return false
                }
                transition.o = false
                return false
            }
            if (action != MotionEvent.ACTION_CANCEL) {
                return false
            }
        }
        // Released or cancelled while the sheet is fully collapsed
        if (binding.bottomSheet.progress == 0.0f) {
            transition.o = true
        }
        return false
    }
}
