package li.yapp.sdk.features.news.data.api

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink

/** The PR search's hits: each with an image, a title and where it leads. */
class YLPrSearchResultJSON {
    var feed: Feed = Feed()

    class Feed : YLCommonFeed<Entry>()

    class Entry : YLEntry() {
        val contentImageUrl: String get() = content.src
        val urlYLLink: YLLink? get() = link.firstOrNull()
    }
}
