package li.yapp.sdk.features.valvilia.domain.entity.components

import java.io.Serializable

/** What the product list can be narrowed and ordered by: toggles, sorts and selection sections. */
data class QueryParamInfo(
    val toggles: List<Toggle> = emptyList(),
    val sorts: List<Sort> = emptyList(),
    val sections: List<Category> = emptyList(),
) : Serializable {
    /** An on/off condition; [value] "1" is on. */
    data class Toggle(val id: String, val label: String, var value: String) : Serializable

    data class Value(val id: String, val label: String) : Serializable

    data class Sort(val defaultFlg: Boolean, val value: Value) : Serializable

    /** A choice in a tree of choices (categories); [idBreadCrumb] holds the ids from the root down to it. */
    interface SingleSelectionParam : Serializable {
        val value: Value
        val label: String
        val idBreadCrumb: List<String>
        val children: List<SingleSelectionParam>
    }

    data class Category(
        override val value: Value,
        override val label: String,
        override val idBreadCrumb: List<String> = emptyList(),
        override val children: List<Category> = emptyList(),
    ) : SingleSelectionParam
}
