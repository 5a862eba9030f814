package li.yapp.sdk.core.presentation.util

import android.app.Activity
import li.yapp.sdk.support.YLRakutenPointCard

/** Opens app screens that are not reached through a link. */
object YLYappliViewExecuter {
    /** Opens the point card's barcode page, when the card offers one. */
    fun jumpToPointCardPage(activity: Activity, animated: Boolean) {
        YLRakutenPointCard.newBarcodeIntent(activity)?.let { activity.startActivity(it) }
    }
}
