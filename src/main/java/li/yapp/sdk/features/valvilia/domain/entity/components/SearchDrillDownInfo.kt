package li.yapp.sdk.features.valvilia.domain.entity.components

import li.yapp.sdk.features.valvilia.domain.entity.SerializedParcelable

/** The choices of one search section. */
class SearchDrillDownInfo {
    /** A choice: its id as the request sends it, and its label. */
    data class ListItem(val itemId: String = "", val title: String = "") : SerializedParcelable {
        companion object {
            @JvmField val CREATOR = SerializedParcelable.Creator(ListItem::class.java)
        }
    }
}
