package li.yapp.sdk.features.scrollmenu.presentation.view

import androidx.fragment.app.Fragment
import li.yapp.sdk.core.presentation.view.YLBaseFragment

/** The scroll menu screen: pages of links under a row of titles. */
class YLScrollMenuFragment : YLBaseFragment() {
    companion object {
        /** The scroll menu that [fragment] is a page of (at any depth), or null. */
        fun getParentScrollMenuFragment(fragment: Fragment): YLScrollMenuFragment? {
            var parent = fragment.parentFragment
            while (parent != null && parent !is YLScrollMenuFragment) parent = parent.parentFragment
            return parent as? YLScrollMenuFragment
        }
    }
}
