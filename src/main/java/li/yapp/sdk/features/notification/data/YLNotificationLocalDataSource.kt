/*
 * Keeps the local history of notifications in the "notifications" SQLite table reached through
 * YLNotificationLog, and keeps per-notification read flags in YLDefaultManager. Each row's "entry"
 * column holds Gson JSON that is decoded into YLNotificationJSON.Entry, and its updated field is
 * replaced by the parsed updated_at column when that parses. Every database step runs on the
 * injected IO dispatcher, and each step opens a fresh YLNotificationLog that `use` closes when the
 * step ends. Reading the history first deletes rows older than 180 days. Syncing deletes those
 * among the 200 newest rows whose entry id is absent from the remote list.
 */
package li.yapp.sdk.features.notification.data

import android.app.Application
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLISO8601Date
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.di.IoDispatcher
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON

class YLNotificationLocalDataSource @Inject constructor(
    private val application: Application,
    private val defaultManager: YLDefaultManager,
    @IoDispatcher private val ioDispatcher : CoroutineDispatcher
) {
    /**
     * Works in three phases. It reads every row into a map on IO, picks expired ids on the
     * caller's dispatcher, then deletes them in a second IO block. Rows with an empty entry or
     * updated_at never reach the map, so this method never removes them.
     */
    suspend fun removeExpiredNotificationLog() {
        // コルーチン上で動かしているので、処理が終わってから、次のテーブルにアクセスする
        val expiredNotifications = withContext(ioDispatcher) {

            // mutableMapOf keeps insertion order, and rows arrive newest id first. The key is the
            // row id read as a string, which is later bound directly as the delete argument.
            val notificationLogs = mutableMapOf<String, YLNotificationJSON.Entry>()

            YLNotificationLog(application).readableDatabase?.use {
                val columns: Array<String>
                val whereSelect: String?
                val preparedValues: Array<String?>? = null
                val groupBy: String? = null
                val having: String? = null
                val orderBy: String
                val limit: String? = null

                columns = arrayOf(
                    "id",
                    "entry",
                    "updated_at",
                )
                whereSelect = null
                orderBy = "id desc"

                // A null selection with no limit scans the whole table.
                SQLiteInstrumentation.query(
                    it, "notifications",
                    columns, whereSelect, preparedValues, groupBy, having, orderBy, limit
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val id = cursor.getString(cursor.getColumnIndex("id"))
                            val jsonString = cursor.getString(cursor.getColumnIndex("entry"))
                            val updatedString = cursor.getString(cursor.getColumnIndex("updated_at"))

                            // Both JSON and timestamp are required; a row lacking either is
                            // silently skipped.
                            if (!jsonString.isNullOrEmpty()) {
                                if (!updatedString.isNullOrEmpty()) {
                                    val entry: YLNotificationJSON.Entry =
                                        YLGsonUtil.gson().fromJson(
                                            jsonString,
                                            YLNotificationJSON.Entry::class.java
                                        )
                                    // If updated_at fails to parse, entry.updated keeps whatever
                                    // the JSON held, possibly null.
                                    YLISO8601Date.parse(updatedString).date?.let { updated ->
                                        entry.updated = updated
                                    }

                                    notificationLogs[id] = entry
                                }
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }

            return@withContext notificationLogs
        }

        // 6ヶ月より過去の通知ログのIDをリストに追加する
        val removeLogIds = expiredNotifications.entries.flatMap { map  ->
            val updated = map.value.updated ?: return@flatMap emptySet()

            val updatedCalendar = Calendar.getInstance().apply {
                time = updated
            }

            // The border is rebuilt for each entry as the current time minus 180 days. An entry
            // updated 181 days ago falls before it and is deleted; one updated 179 days ago is
            // kept.
            val expiredBorderCalendar = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, -180)
            }

            if (updatedCalendar.before(expiredBorderCalendar)) {
                return@flatMap setOf(map.key)
            } else {
                return@flatMap emptySet()
            }
        }

        withContext(ioDispatcher) {
            // Issues one delete per id, binding the id as the selection argument. An empty list
            // opens the database and does nothing.
            YLNotificationLog(application).readableDatabase?.use {
                removeLogIds.forEach { id ->
                    SQLiteInstrumentation.delete(it, "notifications", "id = ?", arrayOf(id))
                }
            }
        }
    }

    /**
     * Builds a map from each entry's JSON id to its row id, then deletes the rows whose entry id
     * is not found among the given notifications.
     */
    suspend fun removeNotificationLog(notifications: List<YLNotificationJSON.Entry>) {
        // コルーチン上で動かしているので、処理が終わってから、次のテーブルにアクセスする
        val indexAndLogMap = withContext(ioDispatcher) {
            // If several rows share an entry id, the one read last wins. Because rows are read in
            // descending id order, that is the lowest row id, so only that row can be deleted.
            val notificationLogs = mutableMapOf<String, String>()
            YLNotificationLog(application).readableDatabase?.use {
                val columns: Array<String>
                val whereSelect: String?
                val preparedValues: Array<String?>? = null
                val groupBy: String? = null
                val having: String? = null
                val orderBy: String
                val limit: String?

                columns = arrayOf(
                        "id",
                        "entry"
                )
                whereSelect = null
                orderBy = "id desc"
                // Only the 200 highest row ids are examined; older rows are never compared or
                // removed here.
                limit = "200"

                SQLiteInstrumentation.query(
                        it, "notifications",
                        columns, whereSelect, preparedValues, groupBy, having, orderBy, limit
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            // The row id is read as an int and stored as a string so it can be
                            // bound in the delete below.
                            val id = cursor.getInt(cursor.getColumnIndex("id"))
                            val jsonString = cursor.getString(cursor.getColumnIndex("entry"))

                            if (!jsonString.isNullOrEmpty()) {
                                val entry: YLNotificationJSON.Entry =
                                        YLGsonUtil.gson().fromJson(jsonString, YLNotificationJSON.Entry::class.java)
                                // Entries without an id cannot be matched and are left in the
                                // table.
                                if (!entry.id.isNullOrEmpty()) {
                                    notificationLogs[entry.id!!] = id.toString()
                                }
                            }

                        } while (cursor.moveToNext())

                    }
                }

            }

            return@withContext notificationLogs
        }

        // リクエスト結果あるIDがなければ、ローカルDBからも削除
        indexAndLogMap.map { (key, value) ->
            val idExistsInRequestData = notifications.any { it.id == key }

            if (!idExistsInRequestData) {
                value
            } else {
                null
            }
        }
                .filterNotNull()
                .let { deleteIds ->
                    withContext(ioDispatcher) {
                        YLNotificationLog(application).readableDatabase?.use {
                            deleteIds.forEach { id ->
                                SQLiteInstrumentation.delete(it, "notifications", "id = ?", arrayOf(id))
                            }
                        }
                    }

                }

    }

    /**
     * Expired rows are purged before the table is re-read. The returned list follows descending
     * row id and omits rows lacking entry JSON or updated_at.
     */
    suspend fun getLocalNotificationHistory() : List<YLNotificationJSON.Entry> {
        removeExpiredNotificationLog()

        return withContext(ioDispatcher) {

            val notificationLogs = mutableMapOf<String, YLNotificationJSON.Entry>()

            YLNotificationLog(application).readableDatabase?.use {

                val columns: Array<String>
                val whereSelect: String?
                val preparedValues: Array<String?>? = null
                val groupBy: String? = null
                val having: String? = null
                val orderBy: String
                val limit: String? = null

                columns = arrayOf(
                    "id",
                    "entry",
                    "updated_at"
                )
                whereSelect = null
                orderBy = "id desc"
                SQLiteInstrumentation.query(
                    it, "notifications",
                    columns, whereSelect, preparedValues, groupBy, having, orderBy, limit
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val id = cursor.getString(cursor.getColumnIndex("id"))
                            val jsonString = cursor.getString(cursor.getColumnIndex("entry"))
                            val updatedString = cursor.getString(cursor.getColumnIndex("updated_at"))

                            if (!jsonString.isNullOrEmpty()) {
                                if (!updatedString.isNullOrEmpty()) {
                                    val entry: YLNotificationJSON.Entry =
                                        YLGsonUtil.gson().fromJson(
                                            jsonString,
                                            YLNotificationJSON.Entry::class.java
                                        )

                                    YLISO8601Date.parse(updatedString).date?.let { updated ->
                                        entry.updated = updated
                                    }

                                    notificationLogs[id] = entry
                                }
                            }


                        } while (cursor.moveToNext())

                    }
                }
            }
            return@withContext notificationLogs
        }.values.toList()
    }

    /**
     * A notification counts as read when YLDefaultManager holds a nonzero time for this type and
     * id. Any exception thrown by the lookup is returned as a failed Result rather than thrown.
     */
    suspend fun isReadNotification(id: String, type: String): Result<Boolean> {
        return withContext(ioDispatcher) {
            runCatching {
                defaultManager.getLastNotificationTime(
                    type = type,
                    id = id
                ) != 0L
            }
        }
    }

    /**
     * Records the current epoch milliseconds, which makes isReadNotification return true
     * afterwards. An empty id skips the write and still yields success.
     */
    suspend fun setReadNotification(id: String, type: String): Result<Unit> {
        return withContext(ioDispatcher) {
            runCatching {
                if (id.isNotEmpty()) {
                    defaultManager.setLastNotificationTime(type, id, System.currentTimeMillis())
                }
                return@runCatching
            }
        }
    }

    /**
     * The remote list is the set of ids to keep; local rows outside it within the newest 200 are
     * removed.
     */
    suspend fun syncNotificationHistory(remoteEntries: List<YLNotificationJSON.Entry>) {
        removeNotificationLog(remoteEntries)
    }

    companion object {
        private val TAG: String = YLNotificationLocalDataSource::class.java.simpleName
    }
}
