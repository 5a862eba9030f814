package li.yapp.sdk.features.valvilia.data

import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.domain.entity.components.SearchDrillDownInfo

/** The choices of the store's search sections, from `/api/valvilia/<tab>/search`. */
class YLValviLiaSearchRepository(private val remoteDataSource: YLValviLiaRemoteDataSource) {

    /** The choices of section [section]; a section the server does not name has none. */
    suspend fun getSectionItems(baseUri: String, tabBarId: String, section: String): List<SearchDrillDownInfo.ListItem> {
        val json = remoteDataSource.get("${baseUri.trimEnd('?', '/')}/api/valvilia/$tabBarId/search")
        val info = YLGsonUtil.gson().fromJson(json, QueryParamInfo::class.java)
        return info.sections.firstOrNull { it.value.id == section }?.children.orEmpty()
            .map { SearchDrillDownInfo.ListItem(it.value.id, it.label) }
    }
}
