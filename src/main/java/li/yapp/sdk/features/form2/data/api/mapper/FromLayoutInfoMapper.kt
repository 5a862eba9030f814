/*
 * Turns the form layout JSON into a FormLayoutInfo and holds the helpers every mapper here shares.
 * map reads the form and builds each page and its rows, handing each component to the mapper its
 * type names. The JsonObject extensions read optional values with defaults rather than failing on
 * a missing or JSON null key. The Application extensions convert dp to px and build the shared
 * shapes and error look. Colours not given in the JSON come from the constants here.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.graphics.Color
import com.google.gson.JsonObject
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.InputScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.LineAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import li.yapp.sdk.features.form2.domain.entity.components.ComponentInfo

/**
 * Reads a form layout document, {"form": {title, trackingScreenName, listPageEventTrackingSettings,
 * appearance, pages: [{title, eventTrackingSettings, rows: [{components: [...]}]}], completePage}},
 * handing each component to the mapper of its "type". A component of an unknown type is left out.
 */
class FromLayoutInfoMapper(
    private val application: Application,
    private val textParamsMapper: TextParamsMapper,
    private val imageParamsMapper: ImageParamsMapper,
    private val inputTextParamsMapper: InputTextParamsMapper,
    private val bottomSheetParamsMapper: BottomSheetParamsMapper,
    private val bottomSheetShopParamsMapper: BottomSheetShopParamsMapper,
    private val dateParamsMapper: DateParamsMapper,
    private val addressParamsMapper: AddressParamsMapper,
    private val nameParamsMapper: NameParamsMapper
) {
    /**
     * Only a missing "form" object throws. Every other absent part gets a default, so an empty
     * form object yields no pages, an empty complete page and empty tracking settings.
     */
    fun map(json: JsonObject): FormLayoutInfo {
        val form = json.obj("form") ?: throw IllegalArgumentException("no form")
        val appearance = form.obj("appearance") ?: JsonObject()
        val list = appearance.obj("list") ?: JsonObject()
        // 16 dp on each side of the list items, e.g. 48 px at density 3.
        val padding = application.dp(16)
        return FormLayoutInfo(
            title = form.string("title"),
            pages = form.objects("pages").map(::page),
            appearance = FormLayoutInfo.Appearance(
                showList = appearance.boolean("showList"),
                showConfirm = appearance.boolean("showConfirm"),
                list = ListScreenAppearance(
                    list.get("description")?.takeUnless { it.isJsonNull }?.asString,
                    MarginAppearance(application.dp(8), application.dp(8)),
                    PaddingAppearance(padding, padding, padding, padding),
                    application.errorAppearance(),
                    application.shape(list.color("itemCompleteColor", Color.WHITE), BORDER_COLOR),
                    application.shape(list.color("itemIncompleteColor", INCOMPLETE_COLOR), BORDER_COLOR)
                ),
                input = InputScreenAppearance(appearance.obj("input")?.string("nextButtonString") ?: ""),
                complete = CompleteScreenAppearance(appearance.obj("complete")?.color("backgroundColor", Color.WHITE) ?: Color.WHITE),
                progressBarColor = appearance.color("progressBarColor", Color.DKGRAY),
                backgroundImageUrl = appearance.string("backgroundImageUrl").takeIf(String::isNotEmpty)
            ),
            trackingScreenName = form.string("trackingScreenName"),
            listPageEventTrackingSettings = tracking(form.obj("listPageEventTrackingSettings")),
            completePage = page(form.obj("completePage") ?: JsonObject())
        )
    }

    /**
     * A missing title stays null rather than empty. Rows keep their order, and each row drops the
     * components for which component returns null.
     */
    private fun page(json: JsonObject) = FormLayoutInfo.Page(
        json.get("title")?.takeUnless { it.isJsonNull }?.asString,
        json.objects("rows").map { row -> FormLayoutInfo.Row(row.objects("components").mapNotNull(::component)) },
        tracking(json.obj("eventTrackingSettings"))
    )

    /**
     * Any type not listed here, including a missing one, returns null, and the component is left
     * out of its row. A mapper can still throw, as for an address without zipCode, and that fails
     * the whole map call.
     */
    private fun component(json: JsonObject): ComponentInfo? = when (json.string("type")) {
        "label" -> textParamsMapper.map(json)
        "image" -> imageParamsMapper.map(json)
        "text" -> inputTextParamsMapper.map(json)
        "select" -> bottomSheetParamsMapper.map(json)
        "shop_select" -> bottomSheetShopParamsMapper.map(json)
        "date" -> dateParamsMapper.map(json)
        "address" -> addressParamsMapper.map(json)
        "name" -> nameParamsMapper.map(json)
        else -> null
    }

    /**
     * A missing settings object gives an empty category and label, never null.
     */
    private fun tracking(json: JsonObject?) =
        FormLayoutInfo.EventTrackingSettings(json?.string("category") ?: "", json?.string("label") ?: "")
}

/**
 * Fixed colours for text, placeholders, borders, errors and incomplete list items, shared by the
 * mappers in this package.
 */
internal const val TEXT_COLOR = 0xFF212121.toInt()
internal const val PLACEHOLDER_COLOR = 0xFF9E9E9E.toInt()
internal const val BORDER_COLOR = 0xFFBDBDBD.toInt()
internal const val ERROR_COLOR = 0xFFD32F2F.toInt()
internal const val INCOMPLETE_COLOR = 0xFFFFF8E1.toInt()

/**
 * Missing or JSON null gives default. A number or boolean comes back as its text, so 12 becomes
 * "12".
 */
internal fun JsonObject.string(name: String, default: String = ""): String =
    get(name)?.takeUnless { it.isJsonNull }?.asString ?: default

/**
 * Missing or JSON null gives default. A string value is parsed, so "true" reads as true and any
 * other text as false.
 */
internal fun JsonObject.boolean(name: String, default: Boolean = false) =
    get(name)?.takeUnless { it.isJsonNull }?.asBoolean ?: default

/**
 * Missing or JSON null gives default. A value that is not a number, such as "abc", makes asInt
 * throw.
 */
internal fun JsonObject.int(name: String, default: Int) = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: default

/**
 * Null unless the value is a JSON object, so a string or an array under the name reads as absent.
 */
internal fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject

/**
 * Non-object elements are skipped, so [{...}, 3, null] gives one object. A missing or non-array
 * value gives an empty list.
 */
internal fun JsonObject.objects(name: String): List<JsonObject> =
    get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()

/**
 * Unlike objects, elements are not filtered here, so a JSON null or object element makes asString
 * throw.
 */
internal fun JsonObject.strings(name: String): List<String> =
    get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()

/** A "#rrggbb" colour, or [default] when absent or unreadable. */
internal fun JsonObject.color(name: String, default: Int) =
    string(name).takeIf(String::isNotEmpty)?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: default

/**
 * Truncates toward zero: 1 dp at density 1.5 is 1 px, and 12 dp at 2.75 is 33 px.
 */
internal fun Application.dp(value: Int) = (value * resources.displayMetrics.density).toInt()

/**
 * Gives 4 dp corners and a 1 dp border in borderColor, with a zero-width inner line; corners keeps
 * its default.
 */
internal fun Application.shape(color: Int, borderColor: Int) = BackgroundShapeAppearance(
    color, BackgroundShapeAppearance.CornerRadius.Pixel(dp(4)), LineAppearance(dp(1), borderColor), LineAppearance(0, borderColor)
)

/**
 * A white icon on ERROR_COLOR, over a field shape bordered in ERROR_COLOR.
 */
internal fun Application.errorAppearance() = ErrorAppearance(Color.WHITE, ERROR_COLOR, shape(0xFFFFEBEE.toInt(), ERROR_COLOR))

/**
 * An unknown textAlign gives Start. Only the exact text "bold" gives Bold, so "Bold" reads as
 * Normal. Called on an empty JsonObject, it returns the defaults given.
 */
internal fun JsonObject.textAppearance(default: Int, size: Int) = TextAppearance(
    color("textColor", default),
    int("textSize", size),
    TextAppearance.Align.values().firstOrNull { it.name.equals(string("textAlign"), true) } ?: TextAppearance.Align.Start,
    if (string("fontWeight") == "bold") TextAppearance.Weight.Bold else TextAppearance.Weight.Normal
)
