/*
 * Hides the refresh indicator through callback.closeRefreshIcon().
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

/**
 * 商品リストの読み込みのリフレッシュを閉じる
 */
private suspend fun YLValviLiaListViewModel.closeLoadProductListRefresh() {
    callback.closeRefreshIcon()
}
