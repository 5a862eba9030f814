/*
 * Turns a select component's JSON into an InputSelectComponentInfo. Fields come from the JSON,
 * with the parent object as fallback. Groups come from itemGroups or, failing that, a flat items
 * list. The appearance is fixed and not read from the JSON. FromLayoutInfoMapper,
 * AddressParamsMapper and BottomSheetShopParamsMapper all build their selects through map.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.graphics.Color
import com.google.gson.JsonObject
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo

/**
 * A "select" component: {key, title, required, readonly, placeholder, multipleSelection, maxCount,
 * groupStyle (none|section|tabs|hierarchical|flat), selectionIds, itemGroups: [{name, virtual,
 * items: [{id, name, description}]}]}; a plain "items" list of names (as an address's prefecture
 * has) makes one group whose ids are the names, not virtual (the field shows no choice of a
 * virtual group).
 */
class BottomSheetParamsMapper(private val application: Application) {
    /**
     * title, required and readonly fall back to parent, then to empty or false. key, placeholder
     * and selectionIds come from json alone.
     */
    fun map(json: JsonObject, parent: JsonObject? = null): InputSelectComponentInfo {
        val multiple = json.boolean("multipleSelection")
        // groupStyle is a case-insensitive match against the enum names, and no match gives None.
        // maxCount defaults to 1 for a single select and to Int.MAX_VALUE for multiple selection.
        return InputSelectComponentInfo(
            key = json.string("key"),
            name = json.string("title", parent?.string("title") ?: ""),
            required = json.boolean("required", parent?.boolean("required") ?: false),
            readonly = json.boolean("readonly", parent?.boolean("readonly") ?: false),
            placeholder = json.string("placeholder"),
            multipleSelection = multiple,
            selectionIds = json.strings("selectionIds").toMutableList(),
            itemGroups = itemGroups(json),
            groupStyle = SelectComponentInfo.GroupStyle.values()
                .firstOrNull { it.name.equals(json.string("groupStyle"), true) } ?: SelectComponentInfo.GroupStyle.None,
            regulation = SelectComponentInfo.Regulation(json.int("maxCount", if (multiple) Int.MAX_VALUE else 1)),
            appearance = appearance()
        )
    }

    /**
     * A group's name is null when missing or JSON null. Missing id, name or description become
     * empty strings. Example: {"items": ["A","B"]} with no itemGroups gives one unnamed,
     * non-virtual group whose items are A/A and B/B.
     */
    fun itemGroups(json: JsonObject): List<SelectComponentInfo.ItemGroup> =
        json.objects("itemGroups").map { group ->
            SelectComponentInfo.ItemGroup(
                group.get("name")?.takeUnless { it.isJsonNull }?.asString,
                group.objects("items").map { SelectComponentInfo.Item(it.string("id"), it.string("name"), it.string("description")) },
                group.boolean("virtual")
            )
        }.ifEmpty {
            // Reached only when itemGroups yields no objects. Each name serves as both id and
            // name, with an empty description.
            listOf(SelectComponentInfo.ItemGroup(null, json.strings("items").map { SelectComponentInfo.Item(it, it, "") }, false))
        }

    /**
     * The same for every select: it reads nothing from the JSON, only dp sizes and string
     * resources from the application.
     */
    fun appearance(): SelectComponentInfo.Appearance {
        // 12 dp on all four sides, e.g. 24 px at density 2.
        val padding = application.dp(12)
        return SelectComponentInfo.Appearance(
            bottomSheet = BottomSheetAppearance(
                Color.WHITE, TEXT_COLOR,
                BottomSheetAppearance.Empty(application.getString(R.string.form2_bottom_sheet_empty_message), application.getString(R.string.form2_bottom_sheet_empty_button))
            ),
            error = application.errorAppearance(),
            placeHolderIconUrl = "",
            placeholderTextColor = PLACEHOLDER_COLOR,
            text = JsonObject().textAppearance(TEXT_COLOR, 16),
            background = application.shape(Color.WHITE, BORDER_COLOR),
            margin = MarginAppearance(0, application.dp(8)),
            elementPadding = PaddingAppearance(padding, padding, padding, padding)
        )
    }
}
