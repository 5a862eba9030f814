/*
 * Applies loaded list data to the view model by reporting a screen title, publishing the header
 * data, count and cart URL, and then setting cells and scroll.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaListData

/**
 * 商品リストを更新する
 *
 * @param data 商品リスト表示情報
 */
private suspend fun YLValviLiaListViewModel.updateProductList(data: YLValviLiaListData) {
    // For example, contentName "Shoes" with a parameter string "red,M" gives "Shoes-（red,M）".
    val title = contentName + "-（" + searchParamFlow.value.getStringParam(",", false) + "）"
    callback.sendScreen(title, data.screenNameId)

    // The header copy has its item list emptied, because items reach the view only through
    // productListCells.
    productListData.value = data.copy(itemList = emptyList())
    totalCountView.value = data.countText
    cartUrl = data.cartUrl

    // Cells are published only when favoriteSet exists, merged with the favorites and with
    // scrollToTop(false). Otherwise only scrollToTop(true) runs.
    favoriteSet?.let {
        productListCells.value = mergeFavoriteToProductListCells(data.itemList, it)
        callback.scrollToTop(false)
    } ?: run {
        callback.scrollToTop(true)
    }
}
