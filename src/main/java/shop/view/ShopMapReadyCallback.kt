package shop.view

import android.os.RemoteException
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.RuntimeRemoteException
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment
import li.yapp.sdk.helper.YLPermissionHelper

class ShopMapReadyCallback public constructor(val fragment: YLShopMapFragment) :
    OnMapReadyCallback {

    /**
     * Order matters: map setup first, then listeners, then googleMap is stored before the fragment
     * calls that follow.
     */
    override fun onMapReady(map: GoogleMap) {
        val context = fragment.context
        // This call runs only when a context is attached and the shop permissions are granted.
        if (context != null && YLPermissionHelper.hasPermissions(context, YLShopFragment.permissions)) {
            try {
                map.setMyLocationEnabled(true)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }

        }
        // Every RemoteException is rethrown unchecked as RuntimeRemoteException, so map failures
        // are never silently swallowed.
        try {
            // the shop card has its own route button, so the map's toolbar is not wanted
            map.uiSettings.setMapToolbarEnabled(false)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        try {
            map.animateCamera(fragment.mapConfigFirst, fragment.mapConfigSecond)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        map.setOnMarkerClickListener(ShopMapResultListener(fragment))
        // camera moves need no listener (DispatchCallback 22/23 and MultiEventListener 19 do nothing on them; both stay parked)

        fragment.googleMap = map

        if (fragment.isResumed) {
            val currentCell = fragment.getViewModel().currentCell
            if (currentCell != null) {
                fragment.focusShop(currentCell.id, true)
            }
        }

        fragment.refreshMapState()

        // Markers are drawn only after cells have a value.
        if (fragment.getViewModel().cells.value != null) {
            fragment.updateMarkers()
        }
        // a map that became ready while the fragment is paused is cleared
        if (!fragment.isResumed) {
            val googleMap = fragment.googleMap
            if (googleMap != null) {
                try {
                    googleMap.clear()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }

            }
        }
    }
}
