package li.yapp.sdk.features.catalog.data.api

import android.content.Context
import androidx.annotation.Keep
import li.yapp.sdk.core.util.YLImageUtil
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

/** The catalog tab's feed: products as entries, the display style as the `catalog?style` category. */
@Keep
class CatalogJSON {
    var feed: Feed = Feed()

    @Keep
    class Feed : YLFeed<Entry>()

    @Keep
    class Entry : YLEntry() {
        /** The image's size as its URL names it, if it does. */
        fun getContentImageSize(context: Context): YLImageUtil.Size? = YLImageUtil.parseImageUrlToSize(context, content.src)
    }
}
