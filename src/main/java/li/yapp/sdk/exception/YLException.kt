package li.yapp.sdk.exception

import android.content.Context

/** A failure with a message meant for the user: a text, or a string resource. */
class YLException(message: String? = null, private val messageId: Int = 0) : Exception(message) {
    fun getMessage(context: Context): String? = if (messageId != 0) context.getString(messageId) else message
}
