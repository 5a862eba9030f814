/*
 * One row per searched free word, with its last search time, stored through the shared ORM table
 * description.
 */
package li.yapp.sdk.features.valvilia.data.db

import android.content.ContentValues
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.data.db.OrmaRelation
import li.yapp.sdk.core.data.db.OrmaTable

/** A free word searched for in the ValviLia search, with when it was last searched (ms). */
data class YLValviLiaSearchHistory(val id: Long = 0, val keyword: String, val updatedAt: Long) {
    companion object {
        /**
         * The cursor reader takes columns by index 0, 1 and 2, so the CREATE statement must keep
         * the order id, keyword, updatedAt.
         */
        val TABLE = OrmaTable(
            "YLValviLiaSearchHistory",
            "CREATE TABLE YLValviLiaSearchHistory (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT NOT NULL, updatedAt INTEGER NOT NULL)",
            { c -> YLValviLiaSearchHistory(c.getLong(0), c.getString(1), c.getLong(2)) },
            { h -> ContentValues().apply { put("id", h.id); put("keyword", h.keyword); put("updatedAt", h.updatedAt) } },
            { it.id }
        )
    }
}

/**
 * Typed queries over the history table.
 */
class YLValviLiaSearchHistory_Relation(db: OrmaDatabase) :
    OrmaRelation<YLValviLiaSearchHistory, YLValviLiaSearchHistory_Relation>(db, YLValviLiaSearchHistory.TABLE)
