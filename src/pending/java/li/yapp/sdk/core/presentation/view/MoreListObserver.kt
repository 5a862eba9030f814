package li.yapp.sdk.core.presentation.view

import androidx.lifecycle.Observer

import java.util.ArrayList

/**
 * モア画面List書き換えイベント
 */
class MoreListObserver(private val fragment: YLMoreFragment) : Observer<ArrayList<YLMoreItem?>> {
    override fun onChanged(t: ArrayList<YLMoreItem?>?) {
        // A null list or a missing adapter leaves the items unchanged. Otherwise all items are
        // replaced.
        if (t != null)
            fragment.adapter?.run {
                items.clear()
                items.addAll(t)
                notifyDataSetChanged()
            }
    }
}
