/*
 * One click listener class serves four targets, selected by type: 0 toggles a cell's favorite
 * status, 1 closes a description, 2 reloads a detail fragment, and any other value reloads a list
 * fragment. The target must match its type, or the cast throws ClassCastException when clicked.
 */
package app.valvilia.listeners

import android.view.View

import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCell
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDescriptionFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment

class ClickActionListener(
    private val target: Any,
    private val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 0) {
            (target as YLValviLiaCell).changeFavoriteStatus()
        } else if (type == 1) {
            (target as YLValviLiaDescriptionFragment).closeDescription()
        } else if (type == 2) {
            (target as YLValviLiaDetailFragment).reloadData()
        } else {
            (target as YLValviLiaListFragment).reloadData()
        }
    }
}
