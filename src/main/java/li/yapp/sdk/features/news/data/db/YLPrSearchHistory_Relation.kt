package li.yapp.sdk.features.news.data.db

import android.content.ContentValues
import android.database.Cursor
import io.reactivex.Observable
import java.util.Date
import li.yapp.sdk.core.data.db.OrmaDatabase

/** The rows of table YLPrSearchHistory (stand-in for the relation Orma generated). */
class YLPrSearchHistory_Relation(private val orma: OrmaDatabase) {
    val isEmpty: Boolean
        get() = orma.connection.rawQuery("select 1 from $TABLE limit 1", null).use { it.count == 0 }

    fun selector() = Selector()
    fun inserter() = Inserter()
    fun updater() = Updater()
    fun deleter() = Deleter()

    inner class Selector {
        private val where = ArrayList<String>()
        private val args = ArrayList<String>()
        private var orderBy: String? = null

        fun urlEq(url: String) = apply { where.add("url = ?"); args.add(url) }
        fun titleEq(title: String) = apply { where.add("title = ?"); args.add(title) }
        fun orderByIdDesc() = apply { orderBy = "id desc" }

        fun toList(): List<YLPrSearchHistory> = orma.connection.query(
            TABLE, null, where.joinToString(" and ").ifEmpty { null }, args.toTypedArray(), null, null, orderBy
        ).use { cursor -> generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList() }

        fun valueOrNull(): YLPrSearchHistory? = toList().firstOrNull()

        fun executeAsObservable(): Observable<YLPrSearchHistory> = Observable.defer { Observable.fromIterable(toList()) }
    }

    inner class Inserter {
        fun execute(history: YLPrSearchHistory): Long = orma.connection.insert(TABLE, null, values(history))
    }

    inner class Updater {
        fun execute(history: YLPrSearchHistory): Int =
            orma.connection.update(TABLE, values(history), "id = ?", arrayOf(history.id.toString()))
    }

    inner class Deleter {
        fun execute(): Int = orma.connection.delete(TABLE, null, null)
    }

    private fun values(history: YLPrSearchHistory) = ContentValues().apply {
        put("url", history.url)
        put("title", history.title)
        put("imageURL", history.imageURL)
        put("link", history.link)
        put("updatedAt", history.updatedAt.time)
    }

    private fun read(cursor: Cursor) = YLPrSearchHistory().apply {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
        url = cursor.getString(cursor.getColumnIndexOrThrow("url"))
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
        imageURL = cursor.getString(cursor.getColumnIndexOrThrow("imageURL"))
        link = cursor.getString(cursor.getColumnIndexOrThrow("link"))
        updatedAt = Date(cursor.getLong(cursor.getColumnIndexOrThrow("updatedAt")))
    }

    companion object {
        const val TABLE = "YLPrSearchHistory"
        const val SCHEMA = "create table $TABLE (id integer primary key autoincrement, url text not null, " +
            "title text not null, imageURL text not null, link text, updatedAt integer not null)"
    }
}
