/*
 * Fetches a book series feed through YLService, using the same layout request that the reader uses
 * for its pages.
 */
package li.yapp.sdk.features.ebook.data.repository

import li.yapp.sdk.features.ebook.data.api.YLBookDetailJSON
import li.yapp.sdk.model.api.YLService

class YLBookRepository(private val service: YLService) {
    suspend fun fetchBookSeries(url: String): YLBookDetailJSON = service.requestBookLayout(url)
}
