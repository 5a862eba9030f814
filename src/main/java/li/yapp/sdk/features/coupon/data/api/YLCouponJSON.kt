package li.yapp.sdk.features.coupon.data.api

import java.util.Date
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLContent

/** The coupon list document: a feed of coupon entries. */
class YLCouponJSON : YLCommonJSON() {
    var feed: Feed = Feed()

    override fun signature(): String = "${feed.id}/${feed.updated?.time}/${feed.entry.size}"

    class Feed : YLCommonFeed<Entry>() {
        /** Favourite icon; empty when the tab offers no favourites. */
        var icon: String = ""
    }

    /** One coupon as the server sends it; [expiration].to is when it stops being usable. */
    class Entry : YLCommonEntry() {
        var content: YLContent = YLContent()
        var active: Boolean = true
        var used: Boolean = false
        var usedAt: String = ""
        var issuedAt: Date? = null
        var usableAt: Date? = null
        var expiration: Expiration? = null
        var couponCode: String = ""
        /** Seconds a countdown coupon stays shown after use; 0 for other coupons. */
        var countdownTime: Int = 0
    }

    class Expiration {
        var from: Point? = null
        var to: Point? = null
    }

    class Point {
        var date: Date? = null
    }
}
