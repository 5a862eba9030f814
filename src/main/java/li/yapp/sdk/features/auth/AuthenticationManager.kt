package li.yapp.sdk.features.auth

import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.model.api.YLRetrofitModule

/**
 * Whether the app asks its user to sign in (R.bool.auth_enabled) and whether that user is signed
 * in. The sign-in service answers the state; its last answer and the account's mail address are
 * kept, so an offline start keeps the user as they were.
 */
class AuthenticationManager(private val context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun isAuthEnabled(): Boolean = context.resources.getBoolean(R.bool.auth_enabled)

    /** The signed-in account's mail address, or null before the first sign-in. */
    fun getEmail(): String? = preferences.getString(KEY_EMAIL, null)

    /** Answers on the main thread; always true when the app has no sign-in. */
    fun isSignedIn(callback: (Boolean) -> Unit) {
        if (!isAuthEnabled()) {
            callback(true)
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            val service = YLRetrofitModule.provideYLService(context.applicationContext as Application)
            runCatching { service.authSession() }.onSuccess { save(it.signedIn, it.email) }
            callback(preferences.getBoolean(KEY_SIGNED_IN, false))
        }
    }

    fun save(signedIn: Boolean, email: String?) {
        preferences.edit().putBoolean(KEY_SIGNED_IN, signedIn)
            .putString(KEY_EMAIL, email?.takeIf { signedIn && it.isNotEmpty() }).apply()
    }

    companion object {
        private const val PREFERENCES = "li.yapp.sdk.auth"
        private const val KEY_SIGNED_IN = "signedIn"
        private const val KEY_EMAIL = "email"
    }
}
