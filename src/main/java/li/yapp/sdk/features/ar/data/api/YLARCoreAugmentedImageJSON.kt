package li.yapp.sdk.features.ar.data.api

import androidx.annotation.Keep
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLLink

/** The AR tab's feed: each entry is an image to track, with the video (or screen) it opens. */
@Keep
class YLARCoreAugmentedImageJSON {
    var feed: Feed = Feed()

    @Keep
    class Feed {
        var id: String = ""
        var analytics: YLAnalyticsEvent = YLAnalyticsEvent()
        var entry: List<Entry> = emptyList()
    }

    @Keep
    class Entry {
        var link: List<YLLink> = emptyList()
        var content: YLContent? = null
        var analytics: YLAnalyticsEvent = YLAnalyticsEvent()
    }
}
