package li.yapp.sdk.features.shop.presentation.view

import com.google.android.gms.maps.GoogleMap
import li.yapp.sdk.core.presentation.view.YLBaseFragment

/**
 * The shop map screen, with the members the shared screen code reads: the map, and the bottom
 * padding that keeps the map clear of a panel sliding over it.
 */
class YLShopMapFragment : YLBaseFragment() {
    var googleMap: GoogleMap? = null
    var mapPadding = 0
    var maxMapPadding = 0
    var mapPaddingBase = 0
}
