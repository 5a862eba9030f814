/*
 * One object implements three callbacks, each casting the shared fragment to a different class.
 * Overscroll updates close a description fragment, activity results go to the handler on
 * YLValviLiaListFragment, and toolbar menu clicks finish a lite detail fragment's activity. Each
 * callback works only when the fragment is the class it casts to; otherwise it throws
 * ClassCastException.
 */
package app.valvilia.listeners

import android.view.MenuItem

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDescriptionFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaLiteDetailFragment

import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase

class FragmentEventListener constructor(
    private val fragment: Fragment
) :
    IOverScrollUpdateListener,
    ActivityResultCallback<Any?>,
    Toolbar.OnMenuItemClickListener {
    override fun c(
        decorator: OverScrollBounceEffectDecoratorBase,
        offset: Float
    ) {
        // After the cast, the private val fragment is smart-cast, so closed and closeDescription
        // are reachable. Setting closed first stops later updates past the threshold from closing
        // again: with threshold 120, offsets 150 then 160 close only once.
        if ((fragment as YLValviLiaDescriptionFragment).popBackThreshold.value < offset && !fragment.closed) {
            fragment.closed = true
            fragment.closeDescription()
        }
    }

    override fun onActivityResult(result: Any?) {
        YLValviLiaListFragment.handleActivityResult(fragment as YLValviLiaListFragment, result as ActivityResult)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Menu item with id 0 closes the screen
        when (item?.itemId) {
            0 -> {
                (fragment as YLValviLiaLiteDetailFragment).activity?.finish()
                return true
            }
        }
        // Any other id, or a null item, returns false so other menu handling can take the click.
        return false
    }
}
