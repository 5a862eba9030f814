// Stand-in for Salesforce Marketing Cloud's NotificationManager (com.salesforce.marketingcloud.notifications): reads the message a notification tap carries; makes the default channel.
package com.salesforce.marketingcloud.notifications

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel

interface NotificationManager {

    fun interface NotificationChannelIdProvider {
        fun getNotificationChannelId(context: Context, message: NotificationMessage): String
    }

    fun interface NotificationLaunchIntentProvider {
        fun getNotificationPendingIntent(context: Context, message: NotificationMessage): PendingIntent?
    }

    companion object {
        private const val EXTRA_MESSAGE = "com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE"
        private const val DEFAULT_CHANNEL_ID = "marketing_cloud_default"

        /**
         * The message of a tapped notification: its extra holds a marshalled Bundle of the custom
         * keys. Null when the intent has no such extra or it cannot be read.
         */
        fun extractMessage(intent: Intent): NotificationMessage? {
            val bytes = intent.getByteArrayExtra(EXTRA_MESSAGE) ?: return null
            val parcel = Parcel.obtain()
            return try {
                parcel.unmarshall(bytes, 0, bytes.size)
                parcel.setDataPosition(0)
                val keys = parcel.readBundle(NotificationManager::class.java.classLoader) ?: return null
                NotificationMessage(keys.keySet().mapNotNull { key -> keys.getString(key)?.let { key to it } }.toMap())
            } catch (e: RuntimeException) {
                null
            } finally {
                parcel.recycle()
            }
        }

        /** Creates the channel pushed notifications use (from Android 8) and returns its id. */
        fun createDefaultNotificationChannel(context: Context): String {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(android.app.NotificationManager::class.java)
                if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                    manager.createNotificationChannel(
                        NotificationChannel(DEFAULT_CHANNEL_ID, "Marketing", android.app.NotificationManager.IMPORTANCE_DEFAULT)
                    )
                }
            }
            return DEFAULT_CHANNEL_ID
        }
    }
}
