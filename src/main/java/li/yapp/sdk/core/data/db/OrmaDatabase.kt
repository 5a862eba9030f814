/*
 * The app's SQLite database is opened through a private open helper that creates every table on
 * first use. Each relationOf… call returns a new relation over this database, and the transaction
 * helpers wrap work in one SQLite transaction. builder().build() hands out one instance per
 * application context.
 */
package li.yapp.sdk.core.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.reactivex.Completable
import li.yapp.sdk.features.news.data.db.YLPrSearchHistory
import li.yapp.sdk.features.news.data.db.YLPrSearchHistory_Relation
import li.yapp.sdk.features.valvilia.data.db.YLValviLiaSearchHistory
import li.yapp.sdk.features.valvilia.data.db.YLValviLiaSearchHistory_Relation
import li.yapp.sdk.model.database.YLBarcodeReaderHistory
import li.yapp.sdk.model.database.YLBarcodeReaderHistory_Relation
import li.yapp.sdk.model.database.YLFavorite
import li.yapp.sdk.model.database.YLFavorite_Relation
import li.yapp.sdk.model.database.YLSearchBarHistory
import li.yapp.sdk.model.database.YLSearchBarHistory_Relation

/**
 * Stand-in for the database the Orma library generated (Orma is not served): the app's SQLite
 * database "orma.db" with the tables and relations the app uses.
 */
class OrmaDatabase private constructor(private val context: Context) {
    /**
     * onCreate runs only when the database file does not exist yet. It then runs each table's
     * CREATE statement.
     */
    private val helper = object : SQLiteOpenHelper(context.applicationContext, NAME, null, VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            TABLES.forEach { db.execSQL(it.create) }
        }

        // With VERSION at 1, no upgrade path has been needed so far.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * Each read goes back to the helper, which keeps the opened database and returns it.
     */
    val connection: SQLiteDatabase get() = helper.writableDatabase

    fun relationOfYLFavorite() = YLFavorite_Relation(this)
    fun relationOfYLBarcodeReaderHistory() = YLBarcodeReaderHistory_Relation(this)
    fun relationOfYLSearchBarHistory() = YLSearchBarHistory_Relation(this)
    fun relationOfYLPrSearchHistory() = YLPrSearchHistory_Relation(this)
    fun relationOfYLValviLiaSearchHistory() = YLValviLiaSearchHistory_Relation(this)

    /** Runs [block] in one transaction, committed when it returns. */
    fun transactionSync(block: () -> Unit) {
        val db = connection
        db.beginTransaction()
        // If block throws, setTransactionSuccessful is skipped, so endTransaction rolls back
        // everything block wrote.
        try {
            block()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Nothing runs until the Completable is subscribed. It then runs again on each subscription,
     * on whatever scheduler the caller picks.
     */
    fun transactionAsCompletable(block: () -> Unit): Completable = Completable.fromAction { transactionSync(block) }

    class Builder internal constructor(private val context: Context) {
        /**
         * Locking on the class keeps two builders from each making a database. The instance is
         * kept while the application context stays the same.
         */
        fun build(): OrmaDatabase = synchronized(OrmaDatabase::class.java) {
            instance?.takeIf { it.context === context.applicationContext }
                ?: OrmaDatabase(context.applicationContext).also { instance = it }
        }
    }

    companion object {
        private const val NAME = "orma.db"
        private const val VERSION = 1
        private val TABLES = listOf(
            YLFavorite.TABLE, YLBarcodeReaderHistory.TABLE, YLSearchBarHistory.TABLE,
            YLPrSearchHistory.TABLE, YLValviLiaSearchHistory.TABLE
        )

        @Volatile
        private var instance: OrmaDatabase? = null

        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}
