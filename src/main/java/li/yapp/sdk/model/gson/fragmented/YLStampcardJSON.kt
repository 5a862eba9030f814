/*
 * Gson model for a stamp card screen. The feed carries optional header, footer and history
 * sections of one shared shape, an appearance, and entries. Each entry holds a background, a stamp
 * and a badge image, each with a source, a type and a size. Fields are mutable with defaults, so
 * Gson fills only the keys present. The signature comes from the feed's update time.
 */
package li.yapp.sdk.model.gson.fragmented

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLAppearance
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonJSON
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLFeed
import li.yapp.sdk.model.gson.YLLink

class YLStampcardJSON(): YLCommonJSON() {

    var feed: Feed = Feed()

    @Keep
    class Feed(): YLFeed<Entry>() {

        // Header, footer and history share the Header shape; each stays null when its key is
        // missing.
        var header: Header? = null

        var footer: Header? = null

        var history: Header? = null

        var appearance : YLAppearance = YLAppearance()
    }

    @Keep
    class Header() {

        var appearance : YLAppearance = YLAppearance()

        var content: YLContent = YLContent()

        var title: String = ""

        var summary: String = ""

        var link: List<YLLink> = ArrayList()
    }

    // 一覧の項目
    @Keep
    class Entry() : YLCommonEntry() {

        /**
         * Stays null when the entry has no analytics key.
         */
        var analytics: YLAnalyticsEvent? = null

        var image: StampImage = StampImage()

    }

    @Keep
    class StampImage() {

        var background: Image = Image()

        var stamp: Image = Image()

        var badge: Image = Image()

        /**
         * Keys _src and _type map to src and type; a missing image keeps empty strings.
         */
        class Image() {
            @SerializedName("_src")
            var src: String = ""

            @SerializedName("_type")
            var type: String = ""

            var size: Size = Size()
        }

        /**
         * Height and width stay 0 when the JSON gives no size.
         */
        class Size() {

            var height: Int = 0

            var width: Int = 0
        }
    }

    // The feed's update time serves as the signature
    override fun signature(): String {
        return feed.updated.toString()
    }
}
