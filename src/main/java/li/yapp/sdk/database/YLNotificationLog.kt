package li.yapp.sdk.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * notification_log.sqlite: the notifications shown on this device (geofence and other non-push
 * entries), one row each: the entry as JSON, its entry id and when it was recorded (ISO 8601).
 */
class YLNotificationLog(context: Context) : SQLiteOpenHelper(context, "notification_log.sqlite", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "create table notifications (id integer primary key autoincrement, entry text, entry_id text, updated_at text)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
