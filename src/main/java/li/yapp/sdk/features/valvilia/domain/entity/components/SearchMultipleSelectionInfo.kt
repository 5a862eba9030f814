package li.yapp.sdk.features.valvilia.domain.entity.components

import li.yapp.sdk.features.valvilia.domain.entity.SerializedParcelable
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchSelectionAppearance

/** What the multiple-selection screen opens with: the section's id, the ids chosen so far, its look. */
data class SearchMultipleSelectionInfo(
    val section: String,
    val param: List<String>,
    val appearance: SearchSelectionAppearance,
) : SerializedParcelable {
    companion object {
        @JvmField val CREATOR = SerializedParcelable.Creator(SearchMultipleSelectionInfo::class.java)
    }
}
