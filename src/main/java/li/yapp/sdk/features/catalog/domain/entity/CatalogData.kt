package li.yapp.sdk.features.catalog.domain.entity

import li.yapp.sdk.features.catalog.data.api.CatalogJSON

/** A loaded catalog: its products, how they are laid out (null: keep the current tab) and what screen tracking names. */
data class CatalogData(
    val items: List<CatalogJSON.Entry>,
    val style: Style?,
    val trackingData: TrackingData
) {
    enum class Style(val term: String) { LIST("list"), TILE_RECTANGLE("tile-rectangle"), TILE_SQUARE("tile-square") }

    data class TrackingData(val title: String, val id: String)
}
