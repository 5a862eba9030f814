package li.yapp.sdk.features.valvilia.presentation.model

import android.content.Context
import kotlinx.coroutines.flow.StateFlow
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo

/** The head of a category page: the category itself, selectable as a whole. */
class YLValviLiaCategoryParentCell(
    context: Context,
    val initialSelectedCategory: QueryParamInfo.SingleSelectionParam?,
    private val selectedCategory: StateFlow<QueryParamInfo.SingleSelectionParam?>,
    val category: QueryParamInfo.SingleSelectionParam,
    val appearance: SearchSelectionAppearance,
) {
    val title: String = category.label

    val isSelected: Boolean get() = selectedCategory.value?.value?.id == category.value.id
}

/** A child category in a category page; a tap goes into it. */
class YLValviLiaCategoryChildCell(
    context: Context,
    private val selectedCategory: StateFlow<QueryParamInfo.SingleSelectionParam?>,
    val category: QueryParamInfo.SingleSelectionParam,
    val appearance: SearchSelectionAppearance,
    private val callback: Callback,
) {
    val title: String = category.label

    val hasChildren: Boolean get() = category.children.isNotEmpty()

    /** The current selection is this category or lies under it. */
    val isSelected: Boolean get() = selectedCategory.value?.idBreadCrumb?.contains(category.value.id) == true

    fun onClick() = callback.selectChildCategory(category)

    interface Callback {
        fun selectChildCategory(category: QueryParamInfo.SingleSelectionParam)
    }
}
