package li.yapp.sdk.features.coupon.data.api

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON

/** The coupon detail document: a feed holding the one coupon entry. */
class YLCouponDetailJSON : YLCommonJSON() {
    var feed: Feed = Feed()

    override fun signature(): String = "${feed.id}/${feed.updated?.time}"

    class Feed : YLCommonFeed<YLCouponJSON.Entry>() {
        var icon: String = ""

        /** The coupon this detail shows. */
        fun getInnerEntry(): YLCouponJSON.Entry = entry.firstOrNull() ?: YLCouponJSON.Entry().also { it.id = id }
    }
}
