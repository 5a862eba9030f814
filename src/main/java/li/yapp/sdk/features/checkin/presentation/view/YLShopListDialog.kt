package li.yapp.sdk.features.checkin.presentation.view

import androidx.fragment.app.DialogFragment
import li.yapp.sdk.features.checkin.domain.entity.CheckinShopData

/** The shops to choose from after a check-in; a chosen shop goes to [onShopEntrySelectedListener]. */
class YLShopListDialog : DialogFragment() {
    fun interface OnShopEntrySelectedListener { fun onShopEntrySelected(shop: CheckinShopData) }

    var onShopEntrySelectedListener: OnShopEntrySelectedListener? = null
}
