package li.yapp.sdk.features.shop.data

import io.reactivex.Maybe
import io.reactivex.Single
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.model.api.YLService

/** Shop documents from the server; the list is handed on only when it changed since the last one. */
class YLShopRepository(private val service: YLService) {
    var shopJson: YLShopJSON? = null

    fun reloadListData(url: String, queryMap: Map<String, String>): Maybe<YLShopJSON> =
        service.requestShopLayout(url, queryMap).flatMapMaybe { json ->
            if (shopJson?.signature() == json.signature()) {
                Maybe.empty()
            } else {
                shopJson = json
                Maybe.just(json)
            }
        }

    fun reloadDetailData(url: String, queryMap: Map<String, String>): Single<YLShopJSON> =
        service.requestShopLayout(url, queryMap)
}
