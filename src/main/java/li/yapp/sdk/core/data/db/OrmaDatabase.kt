package li.yapp.sdk.core.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.reactivex.Completable
import li.yapp.sdk.features.news.data.db.YLPrSearchHistory_Relation

/**
 * Stand-in for the database the Orma library generated (Orma is not served): the app's SQLite
 * database "orma.db" with the tables and relations the app uses.
 */
class OrmaDatabase private constructor(context: Context) {
    private val helper = object : SQLiteOpenHelper(context.applicationContext, NAME, null, VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            TABLES.forEach { db.execSQL(it) }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    val connection: SQLiteDatabase get() = helper.writableDatabase

    fun relationOfYLPrSearchHistory() = YLPrSearchHistory_Relation(this)

    /** Runs [block] in one transaction, committed when it returns. */
    fun transactionSync(block: () -> Unit) {
        val db = connection
        db.beginTransaction()
        try {
            block()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun transactionAsCompletable(block: () -> Unit): Completable = Completable.fromAction { transactionSync(block) }

    class Builder internal constructor(private val context: Context) {
        fun build(): OrmaDatabase = instance ?: synchronized(OrmaDatabase::class.java) {
            instance ?: OrmaDatabase(context).also { instance = it }
        }
    }

    companion object {
        private const val NAME = "orma.db"
        private const val VERSION = 1
        private val TABLES = listOf<String>(
            YLPrSearchHistory_Relation.SCHEMA,
        )

        @Volatile
        private var instance: OrmaDatabase? = null

        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}
