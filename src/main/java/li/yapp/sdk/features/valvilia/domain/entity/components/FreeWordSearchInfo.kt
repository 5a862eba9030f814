/*
 * Bundles the current search and the free-word screen's look, so both can be passed to that screen
 * in one parcel.
 */
package li.yapp.sdk.features.valvilia.domain.entity.components

import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.SerializedParcelable
import li.yapp.sdk.features.valvilia.domain.entity.appearance.FreeWordSearchViewAppearance

/** What the free-word search screen opens with. */
data class FreeWordSearchInfo(val currentParams: SearchParam, val appearance: FreeWordSearchViewAppearance) : SerializedParcelable {
    companion object {
        /**
         * Needed by Android's Parcelable lookup, as on the other entities.
         */
        @JvmField val CREATOR = SerializedParcelable.Creator(FreeWordSearchInfo::class.java)
    }
}
