package li.yapp.sdk.features.valvilia.domain.entity

import android.net.Uri
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo

/** The product list's current search: free word, toggles, sort and the chosen values of each section. */
data class SearchParam(
    val freeWord: String? = null,
    var toggles: List<QueryParamInfo.Toggle>? = null,
    var sort: QueryParamInfo.Value? = null,
    val selections: Map<String, List<String>> = emptyMap(),
) : SerializedParcelable {
    /** The search as request parameters, `name=value` joined by [separator]; values URL-encoded when [encode]. */
    fun getStringParam(separator: String = "&", encode: Boolean = true): String {
        fun text(value: String) = if (encode) Uri.encode(value) else value
        val params = mutableListOf<String>()
        freeWord?.takeIf { it.isNotEmpty() }?.let { params += "$FREE_WORD=${text(it)}" }
        toggles.orEmpty().filter { it.value == "1" }.forEach { params += "${it.id}=1" }
        sort?.let { params += "$SORT=${text(it.id)}" }
        selections.filterValues { it.isNotEmpty() }.forEach { (key, values) -> params += "$key=${text(values.joinToString(","))}" }
        return params.joinToString(separator)
    }

    companion object {
        @JvmField val CREATOR = SerializedParcelable.Creator(SearchParam::class.java)

        private const val FREE_WORD = "freeWord"
        private const val SORT = "sort"

        /** The search a tab's entry URI asks for in its query. */
        fun getSearchParamFromUri(uri: Uri): SearchParam {
            val names = uri.queryParameterNames
            return SearchParam(
                freeWord = uri.getQueryParameter(FREE_WORD),
                sort = uri.getQueryParameter(SORT)?.let { QueryParamInfo.Value(it, it) },
                selections = (names - FREE_WORD - SORT).associateWith { uri.getQueryParameter(it).orEmpty().split(",") },
            )
        }
    }
}
