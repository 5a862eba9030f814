package li.yapp.sdk.features.coupon.data.db

/** The local record of a used coupon: its id and when it was used (epoch ms). */
data class YLCoupon(val id: String, val lastUsedAt: Long)
