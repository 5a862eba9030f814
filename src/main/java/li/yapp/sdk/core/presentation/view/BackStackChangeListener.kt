/*
 * Re-attaches customization observers to the host's current content fragment whenever the watched
 * FragmentManager's back stack changes. The option picks the host: 0 casts the activity argument
 * to YLMainActivity, any other value casts it to YLRootFragment. Old jobs are cancelled before new
 * ones are stored, so each host keeps one live job per kind.
 */
package li.yapp.sdk.core.presentation.view

import androidx.fragment.app.FragmentManager

import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.interfaces.observeActionBarCustomize
import li.yapp.sdk.features.scrollmenu.presentation.view.interfaces.observeScrollMenuCustomize

/**
 * FragmentManagerのBackStackChangeイベント
 */
class BackStackChangeListener(
    private val activity: Any,
    private val option: Int): FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        // A host that doesn't match the option, such as option 1 with a YLMainActivity, throws
        // ClassCastException here.
        when (option) {

            0 -> activity as YLMainActivity
            else -> activity as YLRootFragment

        }.run {

            when (this) {

                is YLRootFragment -> {
                    // With an empty container the let block is skipped and the existing jobs keep
                    // running.
                    childFragmentManager.findFragmentById(R.id.content_fragment)?.let {
                        // Without cancelling first, each back stack change would leave another
                        // observer of the old fragment running.
                        this.actionBarCustomizeJob?.cancel()
                        this.actionBarCustomizeJob = it.observeActionBarCustomize(this.observeRootFragmentActionBarCustomize())
                        this.scrollMenuCustomizeJob?.cancel()
                        this.scrollMenuCustomizeJob = it.observeScrollMenuCustomize(this.observeRootFragmentScrollMenuCustomize())
                    }
                }

                is YLMainActivity -> {
                    // The main activity tracks only action-bar customization, through its single
                    // job field.
                    val fragment = supportFragmentManager.findFragmentById(R.id.content)
                    fragment?.let {
                        job?.cancel()
                        job = it.observeActionBarCustomize(this.observeMainActivityActionBarCustomize())
                    }
                }

            }
        }
    }
}
