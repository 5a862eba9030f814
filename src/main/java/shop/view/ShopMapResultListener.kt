/*
 * Serves a shop map fragment in two roles. As a fragment result listener it moves the detail
 * card's image pager to the returned index, and it also acts as a marker click listener.
 */
package shop.view

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment

class ShopMapResultListener public constructor(val fragment: YLShopMapFragment) :
    FragmentResultListener, GoogleMap.OnMarkerClickListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // A bundle without this key shows the first image, index 0.
        val index = bundle.getInt("RESULT_INDEX_KEY", 0)
        fragment.shopDetailCard?.setImagePagerItem(index)
    }

    /** A tapped marker puts its shop (the marker's tag is its id) on the shop screen's card. */
    override fun onMarkerClick(marker: Marker): Boolean {
        val cell = fragment.getViewModel().allCells.firstOrNull { it.id == marker.tag } ?: return false
        (fragment.parentFragment as? YLShopFragment)?.onShopSelected(cell)
        // Returning false for an unknown marker leaves the click to the map's default handling.
        return true
    }
}
