/*
 * Click handler for one history row: it passes the adapter's item at the stored position to the
 * adapter's view model.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.view.View

internal class HistoryClickListener(val adapter: YLValviLiaFreeWordSearchFragment.HistoryAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // position must index adapter.items.
        adapter.viewModel.onHistoryItemClick(adapter.items[position])
    }
}
