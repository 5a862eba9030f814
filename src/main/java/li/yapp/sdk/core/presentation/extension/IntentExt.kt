/*
 * Reads a Parcelable extra as type T and throws NullPointerException when the extra is absent.
 */
package li.yapp.sdk.core.presentation.extension

import android.content.Intent
import android.os.Build
import android.os.Parcelable

// API 33以降は型指定版のgetParcelableExtraを使う
inline fun < reified T : Parcelable>Intent.getParcelableExtraApi33(key: String): T {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, T::class.java) ?: throw NullPointerException()
    } else {
        // Below API 33 the getter has no class parameter, so the as? cast also turns a value of
        // the wrong type into the same exception.
        @Suppress("DEPRECATION")
        getParcelableExtra<T>(key) as? T ?: throw NullPointerException()
    }
}
