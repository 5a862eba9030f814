/*
 * Observer for the PR search screen whose index selects the handling: index 0 sends lists to the
 * activity's adapter, and any other index reacts to view model states.
 */
package search

import androidx.lifecycle.Observer
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity
import li.yapp.sdk.features.news.presentation.viewmodel.YLPrSearchViewModel

class PrSearchObserver(
    val activity: YLPrSearchActivity,
    val index: Int
) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                // A null value is ignored, so the adapter keeps its current list.
                val list = value as List<Nothing>?
                if (list != null) {
                    activity.adapter.submitList(list)
                }
            }
            else -> {
                val state = value as YLPrSearchViewModel.State?
                if (state == YLPrSearchViewModel.State.ERROR) {
                    // The keyboard is hidden before the snackbar is shown over the root view.
                    activity.hideSoftwareKeyboard()
                    activity.makeSnackbar(activity.binding.root).show()
                }
            }
        }
    }
}
