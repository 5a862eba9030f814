/*
 * Fills the view model's search parameters from queryParamInfo only where they are still unset,
 * then enables the controller view.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo

/**
 * デフォルトの検索パラメーターを適用する
 *
 * @param queryParamInfo 商品リストクエリ情報
 */
internal suspend fun YLValviLiaListViewModel.applyDefaultSearchParams(queryParamInfo: QueryParamInfo) {
    // 初回以外は上書きしない
    if (searchParamFlow.value.toggles.isNullOrEmpty()) {
        // A copy of each toggle is stored, so the search parameters don't hold queryParamInfo's
        // own toggle objects.
        searchParamFlow.value.toggles = queryParamInfo.toggles.map { it.copy() }
    }

    // 初回以外は上書きしない
    if (searchParamFlow.value.sort == null) {
        // If no sort has defaultFlg set, sort stays null and will be tried again on the next call.
        searchParamFlow.value.sort = queryParamInfo.sorts.find { it.defaultFlg }?.value
    }

    // コントローラーを有効化させる
    callback.controlViewEnable(true)
}
