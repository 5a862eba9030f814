/*
 * Replaces the more fragment's adapter items with each list this lifecycle Observer receives, then
 * redraws every row.
 */
package li.yapp.sdk.core.presentation.view

import androidx.lifecycle.Observer

import java.util.ArrayList

import li.yapp.sdk.model.YLRouteitem

/**
 * モア画面List書き換えイベント
 */
class MoreListObserver(private val fragment: YLMoreFragment) : Observer<ArrayList<YLRouteitem>> {
    override fun onChanged(t: ArrayList<YLRouteitem>) {
        if (t != null)
            // If the fragment has no adapter yet, the update is dropped.
            fragment.adapter?.run {
                items.clear()
                items.addAll(t)
                notifyDataSetChanged()
            }
    }
}
