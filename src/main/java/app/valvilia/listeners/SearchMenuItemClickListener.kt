/*
 * Closes the search screen's activity with result code 0, which is Activity.RESULT_CANCELED, and
 * consumes the click. A detached fragment has a null activity, so nothing happens then.
 */
package app.valvilia.listeners

import android.view.MenuItem

import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaSearchFragment

class SearchMenuItemClickListener constructor(
    private val fragment: YLValviLiaSearchFragment
) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        fragment.activity?.setResult(0)
        fragment.activity?.finish()
        return true
    }
}
