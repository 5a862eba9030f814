/*
 * A select whose items are shops. It keeps every select property and adds positions looked up by
 * item id. An item with no entry in the map has no position.
 */
package li.yapp.sdk.features.form2.domain.entity.components

/** A select among shops; [locationMap] holds each located shop's position by item id. */
data class InputShopSelectComponentInfo(
    override val key: String,
    override val name: String,
    override val required: Boolean,
    override val readonly: Boolean,
    override val placeholder: String,
    override val multipleSelection: Boolean,
    override val selectionIds: MutableList<String>,
    override val itemGroups: List<ItemGroup>,
    override val groupStyle: GroupStyle,
    override val regulation: Regulation,
    override val appearance: Appearance,
    val locationMap: Map<String, Location>
) : SelectComponentInfo() {
    /**
     * A shop's coordinates as the latitude and longitude pair.
     */
    data class Location(val latitude: Double, val longitude: Double)
}
