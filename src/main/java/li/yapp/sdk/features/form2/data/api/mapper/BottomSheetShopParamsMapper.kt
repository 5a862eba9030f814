/*
 * Builds a shop select by first mapping the component as a plain select. It then adds a location,
 * keyed by item id, for each item that has both coordinates.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import com.google.gson.JsonObject
import li.yapp.sdk.features.form2.domain.entity.components.InputShopSelectComponentInfo

/** A "shop_select" component: a select whose items may carry "latitude" and "longitude". */
class BottomSheetShopParamsMapper(
    private val application: Application,
    private val bottomSheetParamsMapper: BottomSheetParamsMapper
) {
    fun map(json: JsonObject): InputShopSelectComponentInfo {
        val select = bottomSheetParamsMapper.map(json)
        // Items lacking either coordinate get no entry, and a repeated id keeps the last location.
        // A coordinate that is not a number makes asDouble throw.
        val locations = json.objects("itemGroups").flatMap { it.objects("items") }
            .filter { it.has("latitude") && it.has("longitude") }
            .associate { it.string("id") to InputShopSelectComponentInfo.Location(it.get("latitude").asDouble, it.get("longitude").asDouble) }
        // Copies every select field unchanged, so a shop select has the same defaults as a plain
        // one.
        return with(select) {
            InputShopSelectComponentInfo(key, name, required, readonly, placeholder, multipleSelection, selectionIds,
                itemGroups, groupStyle, regulation, appearance, locations)
        }
    }
}
