package li.yapp.sdk.core.domain.entity

import android.content.Context
import androidx.annotation.StringRes

/** A message for the user: a string resource, or a text as it came. */
sealed class MessageString {
    abstract fun get(context: Context): String

    data class Resource(@StringRes val resId: Int) : MessageString() {
        override fun get(context: Context): String = context.getString(resId)
    }

    data class Text(val text: String) : MessageString() {
        override fun get(context: Context): String = text
    }
}
