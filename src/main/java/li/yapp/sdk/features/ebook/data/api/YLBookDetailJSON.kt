package li.yapp.sdk.features.ebook.data.api

import android.content.Context
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLContributor
import li.yapp.sdk.model.gson.YLEntry

/**
 * A feed of books: the series (entries lead to book details), a book's detail (info categories,
 * read and buy links) and a book's pages (binding direction category, one image per entry).
 */
class YLBookDetailJSON {
    var feed: Feed = Feed()

    class Feed : YLCommonFeed<Entry>()

    class Entry : YLEntry() {
        var author: List<YLContributor> = ArrayList()

        fun authorsWithComma(context: Context): String =
            author.map { it.name }.filter { it.isNotEmpty() }.joinToString(", ")
    }
}
