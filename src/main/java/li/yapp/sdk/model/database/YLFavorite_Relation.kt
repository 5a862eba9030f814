package li.yapp.sdk.model.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/**
 * Stand-in for Orma's generated relation of [YLFavorite] (Orma is not served): select, update,
 * insert and delete on the `YLFavorite` table, narrowed by entryId.
 */
class YLFavorite_Relation(private val db: SQLiteDatabase) {
    fun selector() = YLFavorite_Selector(db)
    fun updater() = YLFavorite_Updater(db)
    fun inserter() = YLFavorite_Inserter(db)
    fun deleter() = YLFavorite_Deleter(db)
}

class YLFavorite_Selector(private val db: SQLiteDatabase, private val entryId: String? = null) {
    fun entryIdEq(entryId: String) = YLFavorite_Selector(db, entryId)

    fun toList(): List<YLFavorite> {
        val where = if (entryId == null) null else "`entryId` = ?"
        return db.query("YLFavorite", arrayOf("entryId", "updatedAt"), where, entryId?.let { arrayOf(it) }, null, null, null).use { c ->
            generateSequence { if (c.moveToNext()) YLFavorite(c.getString(0), c.getString(1)) else null }.toList()
        }
    }

    fun isEmpty() = toList().isEmpty()
}

class YLFavorite_Updater(private val db: SQLiteDatabase) {
    private var where: String? = null
    private val values = ContentValues()

    fun entryIdEq(entryId: String) = apply { where = entryId }
    fun entryId(entryId: String) = apply { values.put("entryId", entryId) }
    fun updatedAt(updatedAt: String) = apply { values.put("updatedAt", updatedAt) }

    fun execute(): Int = db.update("YLFavorite", values, where?.let { "`entryId` = ?" }, where?.let { arrayOf(it) })
}

class YLFavorite_Inserter(private val db: SQLiteDatabase) {
    fun execute(model: YLFavorite): Long = db.insert("YLFavorite", null, ContentValues().apply {
        put("entryId", model.entryId)
        put("updatedAt", model.updatedAt)
    })
}

class YLFavorite_Deleter(private val db: SQLiteDatabase) {
    private var where: String? = null

    fun entryIdEq(entryId: String) = apply { where = entryId }

    fun execute(): Int = db.delete("YLFavorite", where?.let { "`entryId` = ?" }, where?.let { arrayOf(it) })
}
