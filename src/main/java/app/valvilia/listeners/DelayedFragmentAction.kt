/*
 * Runnable whose work depends on type: 0 hides the soft keyboard through the free-word search
 * fragment's activity, 1 closes the category screen, and any other value clears the detail
 * fragment's isBackKeyLocked flag. Nothing here posts it, and the fragment must be the class its
 * type expects.
 */
package app.valvilia.listeners

import androidx.fragment.app.Fragment

import li.yapp.sdk.core.presentation.extension.closeSoftwareKeyboard
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaFreeWordSearchFragment

class DelayedFragmentAction constructor(
    private val fragment: Fragment,
    private val type: Int
) :
    Runnable {
    override fun run() {
        when (type) {
            // activity is null once the fragment is detached, and let then skips closing the
            // keyboard.
            0 -> {
                (fragment as YLValviLiaFreeWordSearchFragment).activity?.let { activity ->
                    activity.closeSoftwareKeyboard()
                }
            }

            // Clearing isBackKeyLocked in the other branch lets BackKeyListener call handleBackKey
            // again.
            1 -> {
                (fragment as YLValviLiaCategoryFragment).closeCategory()
            }

            else -> {
                (fragment as YLValviLiaDetailFragment).let { detailFragment ->
                    detailFragment.isBackKeyLocked = false
                }
            }
        }
    }
}
