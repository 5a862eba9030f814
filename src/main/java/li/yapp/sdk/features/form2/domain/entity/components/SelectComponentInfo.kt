package li.yapp.sdk.features.form2.domain.entity.components

import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance

/** A choice among grouped items, made in a bottom sheet; [selectionIds] are the chosen items' ids. */
abstract class SelectComponentInfo : InputComponentInfo {
    abstract val placeholder: String
    abstract val multipleSelection: Boolean
    abstract val selectionIds: MutableList<String>
    abstract val itemGroups: List<ItemGroup>
    abstract val groupStyle: GroupStyle
    abstract val regulation: Regulation
    abstract val appearance: Appearance

    override fun hasValue() = selectionIds.isNotEmpty()

    data class Item(val id: String, val name: String, val description: String)

    /** A group of items; a [virtual] group is no real grouping and shows no header. */
    data class ItemGroup(val name: String?, val items: List<Item>, val virtual: Boolean)

    enum class GroupStyle { None, Section, Tabs, Hierarchical, Flat }

    /** [maxCount]: how many items a multiple selection may hold. */
    data class Regulation(val maxCount: Int)

    data class Appearance(
        val bottomSheet: BottomSheetAppearance,
        val error: ErrorAppearance,
        val placeHolderIconUrl: String,
        val placeholderTextColor: Int,
        val text: TextAppearance,
        val background: BackgroundShapeAppearance,
        val margin: MarginAppearance,
        val elementPadding: PaddingAppearance
    )
}
