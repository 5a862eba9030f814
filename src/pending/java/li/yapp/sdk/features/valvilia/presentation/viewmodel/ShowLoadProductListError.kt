/*
 * Delegates the initial load error display to callback.showErrorSnackbar().
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

/**
 * 商品リストの読み込みエラーメッセージを表示する
 */
private suspend fun YLValviLiaListViewModel.showLoadProductListError() {
    callback.showErrorSnackbar()
}
