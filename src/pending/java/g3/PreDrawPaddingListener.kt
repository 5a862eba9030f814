/*
 * Before each draw of the form list, checks whether the last adapter item is visible and, if so,
 * pads its top so the list is filled down to its bottom, then notifies the fragment. Returning
 * false after a padding change cancels the current draw, so the next pass uses the new layout.
 */
package g3

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import li.yapp.sdk.databinding.FragmentForm2ListBinding
import li.yapp.sdk.features.form2.presentation.view.Form2ListFragment

class PreDrawPaddingListener(
    private val binding: FragmentForm2ListBinding,
    private val fragment: Form2ListFragment,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val recyclerView = binding.recyclerView
        val manager = binding.recyclerView.layoutManager as LinearLayoutManager
        val lastVisiblePosition = manager.findLastVisibleItemPosition()
        val itemCount = manager.itemCount
        var proceed = true
        if (itemCount > 0 && lastVisiblePosition == itemCount - 1) {
            // Pad the top of the last item so that its bottom reaches the bottom of the list;
            // the current draw is skipped when the padding changes
            val lastChild = recyclerView.getChildAt(recyclerView.childCount - 1)
            val paddingTop = lastChild.paddingTop
            // With height 1000, bottom 700 and top padding 100, the new padding is 1000 - 600 =
            // 400; it is clamped to 0 when the item overflows the list.
            val newPaddingTop = Math.max(recyclerView.height - (lastChild.bottom - paddingTop), 0)
            if (newPaddingTop != paddingTop) {
                lastChild.setPadding(
                    lastChild.paddingLeft,
                    newPaddingTop,
                    lastChild.paddingRight,
                    lastChild.paddingBottom
                )
                proceed = false
            }
        }
        // The fragment is notified on every pre-draw, whether or not the padding changed.
        fragment.onListPreDraw()
        return proceed
    }
}
