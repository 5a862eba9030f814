/*
 * Starts customization observers for a fragment as it attaches to the host's content container.
 * Option 0 treats the activity argument as YLMainActivity and matches R.id.content. Any other
 * option treats it as YLRootFragment and matches R.id.content_fragment. It writes the same job
 * fields as BackStackChangeListener, so whichever listener runs later cancels the jobs the other
 * one started.
 */
package li.yapp.sdk.core.presentation.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener

import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.interfaces.observeActionBarCustomize
import li.yapp.sdk.features.scrollmenu.presentation.view.interfaces.observeScrollMenuCustomize

/**
 * FragmentManagerのOnFragmentAttachイベント
 */
class FragmentAttachListener(
    private val activity: Any,
    private val option: Int): FragmentOnAttachListener {

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        when (option) {
            0 -> {
                val act = activity as YLMainActivity
                // Fragments attached to any other container are ignored, and the current jobs are
                // left untouched.
                if (fragment.id == R.id.content) {
                    act.job?.cancel()
                    act.job = fragment.observeActionBarCustomize(act.observeMainActivityActionBarCustomize())
                }
            }
            else -> {
                val act = activity as YLRootFragment
                if (fragment.id == R.id.content_fragment) {
                    act.actionBarCustomizeJob?.cancel()
                    act.actionBarCustomizeJob = fragment.observeActionBarCustomize(act.observeRootFragmentActionBarCustomize())
                    act.scrollMenuCustomizeJob?.cancel()
                    act.scrollMenuCustomizeJob = fragment.observeScrollMenuCustomize(act.observeRootFragmentScrollMenuCustomize())
                }
            }
        }
    }
}
