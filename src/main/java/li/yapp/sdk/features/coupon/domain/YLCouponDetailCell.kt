package li.yapp.sdk.features.coupon.domain

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import java.util.Date
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON

/**
 * What the coupon detail screen shows of one coupon. The LiveData parts change while the screen
 * is open (expiry and countdown tickers, use); the rest is fixed per load.
 */
class YLCouponDetailCell(
    val coupon: YLCoupon,
    val imageVisibility: Int,
    val imageUrl: String,
    val textOnlyImageVisibility: Int,
    val titleBackgroundUrl: String,
    val titleVisibility: Int,
    val title: String,
    val favoriteVisibility: Int,
    val designConfig: DesignConfig,
) {
    var summary: String = ""
    var couponCode: String = ""
    var isCountdown = false
    var isCountdownStarted = false
    /** Seconds a countdown coupon runs after use. */
    var countdownTime = 0
    /** Seconds left of a countdown already started. */
    var countdownRemainTime = 0
    var nowDate: Date? = null
    var expiration: YLCouponJSON.Expiration? = null
    var isQrCoupon = false
    var useButtonEnabled = true

    val expirationContainerVisibility = MutableLiveData<Int>()
    val expirationDate = MutableLiveData<String>()
    val usedDate = MutableLiveData<String>()
    val useButtonVisibility = MutableLiveData<Int>()
    val countdownRemain = MutableLiveData<String>()
    val countdownContainerVisibility = MutableLiveData<Int>()
    val closeVisibility = MutableLiveData<Int>()

    class DesignConfig(
        val titleTextColor: Int,
        val titleBackgroundColor: Int,
        val imageTitleTextColor: Int,
    ) {
        var expirationLongDateColor = 0
        var expirationShortDateColor = 0
        var countdownShortTimeColor = 0
        val expirationDateColor = MutableLiveData<Int>()
        val countdownTimeColor = MutableLiveData<Int?>()
    }

    /** A link under the coupon; [type] tells the router what [href] leads to. */
    class WebLink(val href: Uri, val type: String, val label: String)
}
