/*
 * Adapts the view model's own Factory to ViewModelProvider.Factory, passing it the entry URI, tab
 * bar ID and callback given at construction.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 *
 * [factory]でViewModelを生成するProvider
 *
 * @param factory ViewModelを生成するファクトリ
 */
internal class YLValviLiaListViewModelProvideFactory(
    private val factory: YLValviLiaListViewModel.Factory,
    private val entryUri: Uri,
    private val tabBarId: String,
    private val callback: YLValviLiaListViewModel.Callback
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so this factory should only be asked for a YLValviLiaListViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return factory.create(entryUri, tabBarId, callback) as T
    }
}
