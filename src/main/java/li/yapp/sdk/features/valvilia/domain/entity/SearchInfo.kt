/*
 * Carries the base URI, tab, query options, current search and look into the filter screen.
 */
package li.yapp.sdk.features.valvilia.domain.entity

import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchViewAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo

/** What the filter screen opens with. */
data class SearchInfo(
    val baseUri: String,
    val tabBarId: String,
    val queryParam: QueryParamInfo,
    val searchParam: SearchParam,
    val searchViewAppearance: SearchViewAppearance,
) : SerializedParcelable {
    companion object {
        @JvmField val CREATOR = SerializedParcelable.Creator(SearchInfo::class.java)
    }
}
