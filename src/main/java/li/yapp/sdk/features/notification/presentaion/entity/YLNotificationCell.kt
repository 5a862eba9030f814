package li.yapp.sdk.features.notification.presentaion.entity

import android.net.Uri
import android.view.View
import java.util.Date
import li.yapp.sdk.model.gson.YLLink

/** One row of the notification list (cell_notification); taps go to [callback]. */
data class YLNotificationCell(
    val id: String,
    val icon: String,
    val date: Date?,
    val title: String,
    val titleVisibility: Int,
    val body: String,
    val bodyVisibility: Int,
    val image: String,
    val imageVisibility: Int,
    val link: YLLink,
    val callback: YLNotificationViewModelCallback? = null
) {
    /** Counts the notification as opened (the view model sends the event once per id). */
    fun sendEventForNotificationOpen() {
        callback?.sendEventForNotificationOpen(id, body, date ?: return)
    }

    /** A tap: the detail event, then the link (a screen or web page in the app, else the system). */
    fun onClick(view: View) {
        val callback = callback ?: return
        date?.let { callback.sendEventForNotificationDetail(body, it) }
        val uri = Uri.parse(link.href)
        when {
            link.href.isEmpty() -> Unit
            uri.scheme == "http" || uri.scheme == "https" || uri.scheme == "native" -> callback.redirect(link)
            else -> callback.startActivityWithActionView(uri)
        }
    }

    interface YLNotificationViewModelCallback {
        fun redirect(link: YLLink)
        fun sendEventForNotificationDetail(summary: String?, date: Date)
        fun sendEventForNotificationOpen(id: String, summary: String?, date: Date)
        fun startActivityWithActionView(uri: Uri)
    }
}
