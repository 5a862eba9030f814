package li.yapp.sdk.config

import android.annotation.SuppressLint
import android.content.Context
import androidx.preference.PreferenceManager
import java.io.File
import java.util.Locale
import li.yapp.sdk.R

/**
 * The activation code that names the app on the server: the one the build carries
 * (R.string.activation_code, empty in a preview build) or one handed in later and kept.
 */
class YLActivationCodeManager private constructor(private val context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** The code the build carries, or null for a preview build. */
    val originalActivationCode: String?
        get() = context.getString(R.string.activation_code).ifEmpty { null }

    /** The code in use: the one kept, else the build's. */
    var activationCode: String?
        get() = preferences.getString(KEY_CODE, null)?.ifEmpty { null } ?: originalActivationCode
        set(value) = preferences.edit().putString(KEY_CODE, value).apply()

    /** Forgets a kept code. */
    fun clear() = preferences.edit().remove(KEY_CODE).apply()

    /**
     * When the device language changed since the last start, drops the request cache, since the
     * server answers in the device language.
     */
    fun checkChangeLocale() {
        val locale = Locale.getDefault().toLanguageTag()
        val last = preferences.getString(KEY_LOCALE, null)
        if (last != locale) {
            if (last != null) File(context.cacheDir, "request_cache").deleteRecursively()
            preferences.edit().putString(KEY_LOCALE, locale).apply()
        }
    }

    companion object {
        private const val KEY_CODE = "ACTIVATION_CODE"
        private const val KEY_LOCALE = "ACTIVATION_LOCALE"

        @SuppressLint("StaticFieldLeak")
        private var instance: YLActivationCodeManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): YLActivationCodeManager =
            instance?.takeIf { it.context === context.applicationContext }
                ?: YLActivationCodeManager(context.applicationContext).also { instance = it }
    }
}
