package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The list and confirm screens: a description above one row per input. It travels in fragment
 * arguments as a Parcelable that carries itself serialized.
 */
data class ListScreenAppearance(
    val description: String?,
    val margin: MarginAppearance,
    val padding: PaddingAppearance,
    val error: ErrorAppearance,
    val itemCompleteBackground: BackgroundShapeAppearance,
    val itemIncompleteBackground: BackgroundShapeAppearance
) : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object CREATOR : Parcelable.Creator<ListScreenAppearance> {
        override fun createFromParcel(source: Parcel) = source.readSerializable() as ListScreenAppearance

        override fun newArray(size: Int) = arrayOfNulls<ListScreenAppearance>(size)
    }
}
