/*
 * Lets one object act as an Rx action that sets flags on a ValviLia detail view model, or as a
 * swipe-to-refresh listener that reloads a list view model's products.
 */
package valvilia

import androidx.lifecycle.ViewModel
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.functions.Action
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaDetailViewModel
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaListViewModel

class ValviLiaViewModelAction(
    @JvmField val viewModel: ViewModel,
    // Selects which state update run() performs on the detail view model.
    @JvmField val kind: Int
) : Action, SwipeRefreshLayout.OnRefreshListener {

    /**
     * run() casts to the detail type and onRefresh() to the list type, so each instance must hold
     * the view model its callback expects.
     */
    override fun run() {
        val model = viewModel as YLValviLiaDetailViewModel
        // Favorite updates use postValue, which may run off the main thread, while loading updates
        // use setValue, which must run on the main thread.
        when (kind) {
            0 -> model.isFavorite.postValue(true)
            1 -> model.isFavorite.postValue(false)
            2 -> model.isLoading.setValue(false)
            else -> model.isLoading.setValue(true)
        }
    }

    override fun onRefresh() {
        (viewModel as YLValviLiaListViewModel).loadProductList()
    }
}
