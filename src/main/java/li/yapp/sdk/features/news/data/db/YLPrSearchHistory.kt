/*
 * Stores a PR search hit that the user opened as a row of the YLPrSearchHistory SQLite table, and
 * reads it back. TABLE bundles the table's name and schema with a cursor reader, a ContentValues
 * writer and an id getter. YLPrSearchHistory_Relation passes TABLE to OrmaRelation to run queries
 * on it.
 */
package li.yapp.sdk.features.news.data.db

import android.content.ContentValues
import androidx.core.database.getStringOrNull
import java.util.Date
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.data.db.OrmaRelation
import li.yapp.sdk.core.data.db.OrmaTable

/** A search result the user opened from a PR (news) search, by the search page's url. */
class YLPrSearchHistory {
    var id: Long = 0
    var url: String = ""
    var title: String = ""
    var imageURL: String = ""
    var link: String? = null
    var updatedAt: Date = Date()

    companion object {
        val TABLE = OrmaTable(
            "YLPrSearchHistory",
            "CREATE TABLE YLPrSearchHistory (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, title TEXT NOT NULL, imageURL TEXT NOT NULL, link TEXT, updatedAt INTEGER NOT NULL)",
            { c ->
                YLPrSearchHistory().apply {
                    // Columns are read by position, so this order must match the CREATE TABLE
                    // order: id, url, title, imageURL, link, updatedAt.
                    id = c.getLong(0); url = c.getString(1); title = c.getString(2); imageURL = c.getString(3)
                    link = c.getStringOrNull(4); updatedAt = Date(c.getLong(5))
                }
            },
            { h ->
                ContentValues().apply {
                    put("id", h.id); put("url", h.url); put("title", h.title); put("imageURL", h.imageURL)
                    // updatedAt is stored as epoch milliseconds (Date.time), and the reader turns
                    // it back into a Date with Date(long).
                    put("link", h.link); put("updatedAt", h.updatedAt.time)
                }
            },
            { it.id }
        )
    }
}

class YLPrSearchHistory_Relation(db: OrmaDatabase) : OrmaRelation<YLPrSearchHistory, YLPrSearchHistory_Relation>(db, YLPrSearchHistory.TABLE)
