package li.yapp.sdk.features.news.data.db

import java.util.Date

/** A PR search hit the user opened, kept per search URL (table YLPrSearchHistory of OrmaDatabase). */
class YLPrSearchHistory {
    var id: Long = 0
    var url: String = ""
    var title: String = ""
    var imageURL: String = ""
    var link: String? = null
    var updatedAt: Date = Date()
}
