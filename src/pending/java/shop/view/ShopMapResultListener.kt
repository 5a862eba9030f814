package shop.view

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.google.android.gms.maps.GoogleMap
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment

class ShopMapResultListener public constructor(val fragment: YLShopMapFragment) :
    FragmentResultListener, GoogleMap.OnMarkerClickListener {

    /**
     * Reads the chosen image index, defaulting to 0 when the key is missing; with no detail card
     * the result is dropped.
     */
    override fun g(bundle: Bundle, requestKey: String) {
        val index = bundle.getInt("RESULT_INDEX_KEY", 0)
        fragment.shopDetailCard?.setImagePagerItem(index)
    }
}
