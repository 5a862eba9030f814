package li.yapp.sdk.support

import android.app.Activity
import android.app.Application
import android.content.Intent

/**
 * Stand-in facade for the Rakuten Point Card SDK, which this build does not ship: the card is off,
 * so the navigation bar shows no point card button and there is no barcode screen to open.
 */
object YLRakutenPointCard {
    val enabled: Boolean = false

    fun initialize(application: Application) {}

    /** The barcode screen of the card; null, as there is no card SDK here. */
    fun newBarcodeIntent(activity: Activity): Intent? = null
}
