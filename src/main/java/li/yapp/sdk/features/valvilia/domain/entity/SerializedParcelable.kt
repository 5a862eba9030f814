/*
 * Lets a data class be a Parcelable by writing itself as one Serializable object, and reads it
 * back through the shared Creator. Every field it holds must therefore be Serializable.
 */
package li.yapp.sdk.features.valvilia.domain.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** The store's plain data classes travel in bundles and intents as their Java serialization. */
interface SerializedParcelable : Parcelable, Serializable {
    /**
     * The object carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    class Creator<T : SerializedParcelable>(private val type: Class<T>) : Parcelable.Creator<T> {
        // The cast checks the type, and a null read throws.
        override fun createFromParcel(source: Parcel): T = type.cast(source.readSerializable())!!

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
    }
}
