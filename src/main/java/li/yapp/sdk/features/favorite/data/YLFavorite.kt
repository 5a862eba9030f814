package li.yapp.sdk.features.favorite.data

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One entry's place in the device's favourites: whether it is marked, and marking or unmarking
 * it. The marks are kept with the time they were saved.
 */
class YLFavorite private constructor(private val context: Context, val entryId: String) {

    private val prefs get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun has(): Boolean = prefs.contains(entryId)

    /** Marks the entry, stamped with [updatedAt] (ISO 8601), or now when null. */
    fun save(updatedAt: String?) {
        prefs.edit().putString(entryId, updatedAt ?: SimpleDateFormat(ISO_FORMAT, Locale.US).format(Date())).apply()
    }

    fun add(context: Context) = YLFavorite(context.applicationContext, entryId).save(null)

    fun remove(context: Context) {
        YLFavorite(context.applicationContext, entryId).prefs.edit().remove(entryId).apply()
    }

    companion object {
        private const val PREFS = "yl_favorites"
        private const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"

        @JvmStatic
        fun getInstance(context: Context, entryId: String) = YLFavorite(context.applicationContext, entryId)
    }
}
