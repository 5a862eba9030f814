package shop.view

import android.os.RemoteException
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.RuntimeRemoteException
import app.dispatch.DispatchCallback
import app.event.MultiEventListener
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
                map.a.l1()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }

        }
        // Every RemoteException is rethrown unchecked as RuntimeRemoteException, so map failures
        // are never silently swallowed.
        try {
            // map.b is created once per map and reused after that.
            if (map.b == null) {
                map.b = UiSettings(map.a.i1())
            }
            map.b.a.M()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        try {
            map.a.E0(fragment.mapConfigFirst, fragment.mapConfigSecond)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        map.f(ShopMapResultListener(fragment))
        map.e(DispatchCallback(22))
        map.c(DispatchCallback(23))
        map.d(MultiEventListener(19, fragment, map))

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
                    googleMap.a.clear()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }

            }
        }
    }
}
