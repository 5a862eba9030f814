/*
 * Keeps the back-press callback enabled only while the form fragment's child fragment manager
 * holds at least one back stack entry.
 */
package g3

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment

class BackStackChangeListener(
    private val callback: OnBackPressedCallback,
    private val fragment: Form2Fragment,
) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        callback.isEnabled = fragment.childFragmentManager.backStackEntryCount > 0
    }
}
