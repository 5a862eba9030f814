/*
 * Typed Bundle reads: on API 33 and up they use the getters that take a class, and below that the
 * older untyped getters, which are deprecated (hence the suppression). The reified T supplies the
 * class.
 */
package li.yapp.sdk.core.presentation.extension

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

@Suppress("DEPRECATION")
inline fun <reified T : Parcelable> Bundle.getParcelableApi33(key: String): T? {
    return if (Build.VERSION.SDK_INT >= 33) {
        getParcelable(key, T::class.java)
    } else {
        getParcelable(key)
    }
}

@Suppress("DEPRECATION")
inline fun <reified T : Parcelable> Bundle.getParcelableArrayListApi33(key: String): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT >= 33) {
        getParcelableArrayList(key, T::class.java)
    } else {
        getParcelableArrayList(key)
    }
}

@Suppress("DEPRECATION")
inline fun <reified T : Serializable> Bundle.getSerializableApi33(key: String): T? {
    // Below 33 the raw value is cast with as?, so a value of the wrong type gives null instead of
    // throwing.
    return if (Build.VERSION.SDK_INT >= 33) {
        getSerializable(key, T::class.java)
    } else {
        get(key) as? T
    }
}
