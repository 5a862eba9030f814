/*
 * Builds each store endpoint's URL from the base URI and tab, fetches the body through the remote
 * source, and parses it with the shared Gson. Appearance is converted to domain form here, and the
 * other replies are returned as parsed.
 */
package li.yapp.sdk.features.valvilia.data

import android.net.Uri
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.valvilia.data.api.AppearanceJSON
import li.yapp.sdk.features.valvilia.data.api.ProductsJSON
import li.yapp.sdk.features.valvilia.domain.entity.appearance.Appearance
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo

/**
 * The store of tab [tabBarId] on the server at [baseUri] (scheme and authority):
 * `/api/valvilia/<tab>/{appearance,products,search}`.
 */
class YLValviLiaRepository(private val remoteDataSource: YLValviLiaRemoteDataSource) {
    private val gson = YLGsonUtil.gson()

    /**
     * Trailing "?" and "/" characters are stripped first, so a base ending in "/?" still gets
     * exactly one slash before "api".
     */
    private fun url(baseUri: String, tabBarId: String, path: String) =
        "${baseUri.trimEnd('?', '/')}/api/valvilia/$tabBarId/$path"

    /**
     * toAppearance throws when the document has no appearance body, so this call fails too.
     */
    suspend fun getAppearance(baseUri: String, tabBarId: String): Appearance =
        gson.fromJson(remoteDataSource.get(url(baseUri, tabBarId, "appearance")), AppearanceJSON::class.java).toAppearance()

    /** A page of products; [params] is the query (search and `page=N`). */
    suspend fun getProducts(baseUri: String, tabBarId: String, params: String): ProductsJSON =
        gson.fromJson(remoteDataSource.get(url(baseUri, tabBarId, "products?$params")), ProductsJSON::class.java)

    /** One product's detail (`products/<id>`). */
    suspend fun getProduct(baseUri: String, tabBarId: String, productId: String): ProductsJSON =
        gson.fromJson(remoteDataSource.get(url(baseUri, tabBarId, "products/${Uri.encode(productId)}")), ProductsJSON::class.java)

    /**
     * The search document is parsed straight into the domain type, with no conversion step.
     */
    suspend fun getQueryParams(baseUri: String, tabBarId: String): QueryParamInfo =
        gson.fromJson(remoteDataSource.get(url(baseUri, tabBarId, "search")), QueryParamInfo::class.java)
}
