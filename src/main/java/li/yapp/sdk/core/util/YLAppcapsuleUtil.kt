package li.yapp.sdk.core.util

import android.content.Context
import androidx.preference.PreferenceManager
import okhttp3.Request

/** The id an app capsule (an app opened inside this one) runs under, sent with each request. */
object YLAppcapsuleUtil {
    private const val KEY_APPCAPSULE_ID = "APPCAPSULE_ID"

    /** Adds X-APPCAPSULE-ID when an id is kept; adds nothing otherwise. */
    @JvmStatic
    fun addAppcapsuleIdToHeader(builder: Request.Builder, context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_APPCAPSULE_ID, null)
            ?.takeIf { it.isNotEmpty() }
            ?.let { builder.addHeader("X-APPCAPSULE-ID", it) }
    }
}
