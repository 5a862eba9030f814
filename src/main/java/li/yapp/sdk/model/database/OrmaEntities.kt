/*
 * Defines three SQLite-backed records: favourites, barcode reader history and search-bar history.
 * Each record's companion holds an OrmaTable with the table name, its CREATE statement, a
 * cursor-to-object reader, an object-to-ContentValues writer and an id getter. The readers take
 * columns by position, so each CREATE statement must keep id first and then the two text columns
 * in constructor order. Each relation class narrows its queries with where on one column.
 */
package li.yapp.sdk.model.database

import android.content.ContentValues
import androidx.core.database.getStringOrNull
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.data.db.OrmaRelation
import li.yapp.sdk.core.data.db.OrmaSelector
import li.yapp.sdk.core.data.db.OrmaTable

/** Holds the app's database for code that is handed it. */
class OrmaHandler(val db: OrmaDatabase)

/** An entry the user marked as favourite, with the time the server gave for it. */
class YLFavorite(var entryId: String = "", var updatedAt: String? = null) {
    /**
     * Set from column 0 by the table reader after construction, and written back as id by the
     * writer.
     */
    var id: Long = 0

    companion object {
        /**
         * The reader needs column 1 to be entryId and column 2 to be updatedAt; updatedAt uses
         * getStringOrNull because that column allows NULL.
         */
        val TABLE = OrmaTable(
            "YLFavorite", "CREATE TABLE YLFavorite (id INTEGER PRIMARY KEY AUTOINCREMENT, entryId TEXT NOT NULL, updatedAt TEXT)",
            { c -> YLFavorite(c.getString(1), c.getStringOrNull(2)).also { it.id = c.getLong(0) } },
            { f -> ContentValues().apply { put("id", f.id); put("entryId", f.entryId); put("updatedAt", f.updatedAt) } },
            { it.id }
        )
    }
}

class YLFavorite_Relation(db: OrmaDatabase) : OrmaRelation<YLFavorite, YLFavorite_Relation>(db, YLFavorite.TABLE) {
    /**
     * Narrows the relation to rows whose entryId equals [entryId].
     */
    fun entryIdEq(entryId: String) = where("entryId", entryId)
}

/** A code the reader read, by the kind of reader (completion) it was read for. */
class YLBarcodeReaderHistory() {
    var id: Long = 0
    var completion: String = ""
    var result: String = ""

    /**
     * Used by the table reader; the no-argument constructor leaves both text fields empty.
     */
    constructor(completion: String, result: String) : this() {
        this.completion = completion
        this.result = result
    }

    companion object {
        /**
         * Both text columns are NOT NULL, so the reader uses plain getString for columns 1 and 2.
         */
        val TABLE = OrmaTable(
            "YLBarcodeReaderHistory", "CREATE TABLE YLBarcodeReaderHistory (id INTEGER PRIMARY KEY AUTOINCREMENT, completion TEXT NOT NULL, result TEXT NOT NULL)",
            { c -> YLBarcodeReaderHistory(c.getString(1), c.getString(2)).also { it.id = c.getLong(0) } },
            { h -> ContentValues().apply { put("id", h.id); put("completion", h.completion); put("result", h.result) } },
            { it.id }
        )
    }
}

class YLBarcodeReaderHistory_Relation(db: OrmaDatabase) :
    OrmaRelation<YLBarcodeReaderHistory, YLBarcodeReaderHistory_Relation>(db, YLBarcodeReaderHistory.TABLE) {
    /**
     * Narrows the relation to history read for one kind of reader.
     */
    fun completionEq(completion: String) = where("completion", completion)
}

/** A word searched for in a page's search bar. */
class YLSearchBarHistory(var url: String = "", var keyword: String = "") {
    var id: Long = 0

    companion object {
        /**
         * Column 1 is url and column 2 is keyword, matching the constructor order (url, keyword).
         */
        val TABLE = OrmaTable(
            "YLSearchBarHistory", "CREATE TABLE YLSearchBarHistory (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, keyword TEXT NOT NULL)",
            { c -> YLSearchBarHistory(c.getString(1), c.getString(2)).also { it.id = c.getLong(0) } },
            { h -> ContentValues().apply { put("id", h.id); put("url", h.url); put("keyword", h.keyword) } },
            { it.id }
        )
    }
}

class YLSearchBarHistory_Relation(db: OrmaDatabase) :
    OrmaRelation<YLSearchBarHistory, YLSearchBarHistory_Relation>(db, YLSearchBarHistory.TABLE) {
    /**
     * Picks one search's history, as YLSearchBarHistoryLocalDataSource.find and save do.
     */
    fun urlEq(url: String) = where("url", url)
}

/**
 * Lets selector code name the search-bar history selector type directly.
 */
typealias YLSearchBarHistory_Selector = OrmaSelector<YLSearchBarHistory>
