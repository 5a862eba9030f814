package li.yapp.sdk.repository.fragment

import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.model.database.YLSearchBarHistory
import li.yapp.sdk.model.database.YLSearchBarHistory_Relation

/** The words searched in search bars, kept per search (its url key), at most [MAX] each. */
class YLSearchBarHistoryLocalDataSource(val database: OrmaDatabase) {

    fun searchBarHistoryRelation(): YLSearchBarHistory_Relation = database.relationOfYLSearchBarHistory()

    /** The words searched under [url], the latest first. */
    fun find(url: String): List<String> =
        searchBarHistoryRelation().selector().urlEq(url).orderByIdDesc().toList().map { it.keyword }

    /** Keeps [keyword] as the latest word under [url]: a repeat moves up, the oldest goes past [MAX]. */
    fun save(url: String, keyword: String) {
        database.transactionSync {
            val relation = searchBarHistoryRelation()
            val same = relation.selector().urlEq(url).keywordEq(keyword).firstOrNull()
            if (same != null) {
                relation.deleter().idEq(same.id).execute()
            } else if (relation.selector().urlEq(url).toList().size >= MAX) {
                relation.deleter().idEq(relation.selector().urlEq(url).first().id).execute()
            }
            relation.inserter().execute(YLSearchBarHistory(url, keyword))
        }
    }

    companion object {
        const val MAX = 20
    }
}
