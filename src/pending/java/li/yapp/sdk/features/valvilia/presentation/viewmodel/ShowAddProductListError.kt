/*
 * Delegates the load-more error display to callback.showErrorSnackbar().
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

/**
 * 追加読み込み時のエラー表示
 */
private suspend fun YLValviLiaListViewModel.showAddProductListError() {
    callback.showErrorSnackbar()
}
