/*
 * Runnable that smoothly scrolls the list to the fragment's current position, then asks the
 * fragment to reload item data.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.widget.AbsListView

class ScrollReloadRunnable(private val listView: AbsListView, private val fragment: YLProductDetailVerticalFragment) : Runnable {

    override fun run() {
        listView.smoothScrollToPosition( fragment.currentPosition )
        fragment.reloadItemData()
    }
}
