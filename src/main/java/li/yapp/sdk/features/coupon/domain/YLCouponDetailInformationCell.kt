package li.yapp.sdk.features.coupon.domain

/** One row under the coupon: a text, or a link that opens with [webLink]. */
class YLCouponDetailInformationCell(val text: String, val webLink: YLCouponDetailCell.WebLink? = null)
