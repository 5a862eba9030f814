/*
 * A query starts at an OrmaRelation. Its where calls add column-equals-value conditions.
 * selector(), deleter() or updater() copies those conditions into a query of that kind. Every
 * builder call changes the object it is called on and returns that same object, so a chain shares
 * one set of conditions. toList turns the conditions, order and limit into a single SQLite query
 * and reads each row with the table's read function. Inserts and whole-entity updates go through
 * the table's write function.
 */
package li.yapp.sdk.core.data.db

import android.content.ContentValues
import android.database.Cursor
import io.reactivex.Observable

/** How one entity is kept: its table, and how a row is read and written. */
class OrmaTable<T>(
    val name: String,
    val create: String,
    val read: (Cursor) -> T,
    val write: (T) -> ContentValues,
    val id: (T) -> Long
)

/**
 * The conditions ("<column> = value", all of them), order and limit of a relation, selector,
 * updater or deleter; values go to SQLite as parameters.
 */
abstract class OrmaQuery<T, Q : OrmaQuery<T, Q>>(protected val db: OrmaDatabase, protected val table: OrmaTable<T>) {
    /**
     * Conditions are combined with AND, in the order they were added.
     */
    private val conditions = ArrayList<Pair<String, Any?>>()
    private var order: String? = null
    private var count: Int? = null

    @Suppress("UNCHECKED_CAST")
    private fun self() = this as Q

    protected fun where(column: String, value: Any?): Q = self().also { conditions += column to value }

    protected fun orderBy(order: String): Q = self().also { this.order = order }

    fun limit(count: Int): Q = self().also { this.count = count }

    /** [target] with this query's conditions. */
    protected fun <R : OrmaQuery<T, R>> carry(target: R): R = target.also { it.conditions += conditions }

    /**
     * For example, urlEq(u).titleEq(t) gives "url = ? AND title = ?" with the arguments [u, t].
     * With no conditions, the selection is null, which matches every row.
     */
    protected val selection: String?
        get() = conditions.joinToString(" AND ") { "${it.first} = ?" }.ifEmpty { null }

    /**
     * Values are turned into text, so idEq(5) passes "5".
     */
    protected val selectionArgs: Array<String>
        get() = conditions.map { it.second.toString() }.toTypedArray()

    /**
     * With no limit set, the limit passed is null and every matching row is returned.
     */
    fun toList(): List<T> =
        db.connection.query(table.name, null, selection, selectionArgs, null, null, order, count?.toString()).use { c ->
            val rows = ArrayList<T>()
            while (c.moveToNext()) rows += table.read(c)
            rows
        }

    /**
     * This reads every matching row only to test whether there is one.
     */
    protected fun empty(): Boolean = toList().isEmpty()
}

class OrmaSelector<T>(db: OrmaDatabase, table: OrmaTable<T>) : OrmaQuery<T, OrmaSelector<T>>(db, table) {
    fun isEmpty(): Boolean = empty()
    /**
     * This throws NoSuchElementException when no row matches.
     */
    fun first(): T = toList().first()
    fun firstOrNull(): T? = toList().firstOrNull()
    fun valueOrNull(): T? = firstOrNull()
    /**
     * defer runs the query again at each subscription, not when the Observable is built.
     */
    fun executeAsObservable(): Observable<T> = Observable.defer { Observable.fromIterable(toList()) }
    fun orderByIdDesc() = orderBy("id DESC")
    fun orderByUpdatedAtDesc() = orderBy("updatedAt DESC")
    fun idEq(id: Long) = where("id", id)
    fun urlEq(url: String) = where("url", url)
    fun titleEq(title: String) = where("title", title)
    fun keywordEq(keyword: String) = where("keyword", keyword)
    fun completionEq(completion: String) = where("completion", completion)
    fun resultEq(result: String) = where("result", result)
    fun entryIdEq(entryId: String) = where("entryId", entryId)
}

class OrmaDeleter<T>(db: OrmaDatabase, table: OrmaTable<T>) : OrmaQuery<T, OrmaDeleter<T>>(db, table) {
    fun idEq(id: Long) = where("id", id)
    /**
     * This returns the number of deleted rows. With no conditions, every row of the table is
     * deleted.
     */
    fun execute(): Int = db.connection.delete(table.name, selection, selectionArgs)
}

class OrmaUpdater<T>(db: OrmaDatabase, table: OrmaTable<T>) : OrmaQuery<T, OrmaUpdater<T>>(db, table) {
    /**
     * The values accumulate across the keyword, entryId and updatedAt calls. The no-argument
     * execute() writes them all to every matching row.
     */
    private val values = ContentValues()
    fun idEq(id: Long) = where("id", id)
    fun keywordEq(keyword: String) = where("keyword", keyword)
    fun entryIdEq(entryId: String) = where("entryId", entryId)
    fun keyword(keyword: String) = also { values.put("keyword", keyword) }
    fun entryId(entryId: String) = also { values.put("entryId", entryId) }
    fun updatedAt(updatedAt: Long) = also { values.put("updatedAt", updatedAt) }
    fun updatedAt(updatedAt: String) = also { values.put("updatedAt", updatedAt) }
    fun execute(): Int = db.connection.update(table.name, values, selection, selectionArgs)

    /** Writes [entity] over its row (by id). */
    fun execute(entity: T): Int =
        db.connection.update(table.name, table.write(entity), "id = ?", arrayOf(table.id(entity).toString()))
}

class OrmaInserter<T>(private val db: OrmaDatabase, private val table: OrmaTable<T>) {
    /**
     * The id is removed so SQLite assigns a new one. The result is the new row id, or -1 when the
     * insert fails.
     */
    fun execute(entity: T): Long = db.connection.insert(table.name, null, table.write(entity).apply { remove("id") })
}

/** All rows of a table, narrowed by conditions; the start of every query. */
open class OrmaRelation<T, R : OrmaRelation<T, R>>(db: OrmaDatabase, table: OrmaTable<T>) : OrmaQuery<T, R>(db, table) {
    val isEmpty: Boolean get() = empty()
    /**
     * carry passes on the conditions only. Any order or limit set on the relation does not reach
     * the selector.
     */
    fun selector(): OrmaSelector<T> = carry(OrmaSelector(db, table))
    fun deleter(): OrmaDeleter<T> = carry(OrmaDeleter(db, table))
    fun updater(): OrmaUpdater<T> = carry(OrmaUpdater(db, table))
    fun inserter(): OrmaInserter<T> = OrmaInserter(db, table)
}
