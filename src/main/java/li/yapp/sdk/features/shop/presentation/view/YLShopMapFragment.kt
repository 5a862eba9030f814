package li.yapp.sdk.features.shop.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import li.yapp.sdk.R
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopDetailCard
import li.yapp.sdk.features.shop.presentation.view.dialog.YLPhotoPagerDialog
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel
import shop.view.ShopMapReadyCallback
import shop.view.ShopMapResultListener

/**
 * The shop screen's map (a child of [YLShopFragment], sharing its view model): a marker per shop
 * that has a place, the shop on the card in the middle. A tapped marker puts its shop on the card
 * (ShopMapResultListener); the map comes through ShopMapReadyCallback.
 */
class YLShopMapFragment : Fragment() {
    var googleMap: GoogleMap? = null
    var mapPadding = 0
    var maxMapPadding = 0
    var mapPaddingBase = 0

    /** The camera the map opens on: Japan, where the shops' prefectures are. */
    val mapConfigFirst: CameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(36.2, 138.25), 4.5f)

    /** Nothing waits for that first camera move. */
    val mapConfigSecond: GoogleMap.CancelableCallback? = null

    /** The shop screen's card, which the photo pager's page goes back to. */
    val shopDetailCard: YLShopDetailCard? get() = parentFragment?.view?.findViewById(R.id.shop_card)

    fun getViewModel(): YLShopViewModel = (requireParentFragment() as YLShopFragment).getViewModel()!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapView(inflater.context).also { it.onCreate(savedInstanceState) }

    private val mapView: MapView? get() = view as? MapView

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        mapView?.onDestroy()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentFragmentManager.setFragmentResultListener(YLPhotoPagerDialog.REQUEST_KEY, viewLifecycleOwner, ShopMapResultListener(this))
        getViewModel().cells.observe(viewLifecycleOwner) { updateMarkers() }
        (view as MapView).getMapAsync(ShopMapReadyCallback(this))
    }

    /** A map cleared while paused gets its markers back, on the shop of the card. */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        if (googleMap == null) return
        updateMarkers()
        getViewModel().currentCell?.let { focusShop(it.id, false) }
    }

    /** One marker a shop that has a place, tagged with the shop's id, in place of the old ones. */
    fun updateMarkers() {
        val map = googleMap ?: return
        map.clear()
        getViewModel().cells.value.orEmpty().forEach { cell ->
            cell.latLng?.let { map.addMarker(MarkerOptions().position(it).title(cell.title)).tag = cell.id }
        }
    }

    /** Moves the camera onto shop [id], [animate]d or at once; a shop without a place leaves it. */
    fun focusShop(id: String, animate: Boolean) {
        val map = googleMap ?: return
        val latLng = getViewModel().allCells.firstOrNull { it.id == id }?.latLng ?: return
        val update = CameraUpdateFactory.newLatLngZoom(latLng, FOCUS_ZOOM)
        if (animate) map.animateCamera(update, null) else map.moveCamera(update)
    }

    /** Keeps the map's content clear of what lies over its edges (as TransitionAnimatorListener sets it). */
    fun refreshMapState() {
        googleMap?.setPadding(0, mapPaddingBase, 0, mapPadding)
    }

    companion object {
        /** Streets around the shop. */
        private const val FOCUS_ZOOM = 15f
    }
}
