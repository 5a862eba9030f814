/*
 * Consumes every back-key press on the category screen. On the first pager page it closes the
 * category, and on a later page it steps the pager back one page.
 */
package app.valvilia.listeners

import android.view.KeyEvent
import android.view.View

import li.yapp.sdk.databinding.FragmentValviLiaCategoryBinding
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryFragment

class CategoryKeyListener constructor(
    private val fragment: YLValviLiaCategoryFragment,
    private val binding: FragmentValviLiaCategoryBinding
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // currentItem is a zero-based page index, so currentItem 2 calls backCategory(1). On
            // page 0 while isAnimating is true, neither branch runs but the press is still
            // consumed.
            if (!fragment.isAnimating && binding.categoryPager.currentItem <= 0) {
                fragment.closeCategory()
            } else if (binding.categoryPager.currentItem > 0) {
                fragment.backCategory(binding.categoryPager.currentItem - 1)
            }
            return true
        }
        return false
    }
}
