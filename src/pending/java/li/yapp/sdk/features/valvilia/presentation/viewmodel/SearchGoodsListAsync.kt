package li.yapp.sdk.features.valvilia.presentation.viewmodel

/**
 * 商品検索リストを取得する
 *
 * @param keyword 検索キーワード
 * @return 商品リスト表示情報
 */
private suspend fun YLValviLiaListViewModel.searchGoodsListAsync(keyword: String?) =
    listUseCase.searchGoodsList(baseEntryUri, tabBarId, keyword, cellCallback)
