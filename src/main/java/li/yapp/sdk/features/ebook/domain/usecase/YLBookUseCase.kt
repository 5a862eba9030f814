package li.yapp.sdk.features.ebook.domain.usecase

import li.yapp.sdk.features.ebook.data.repository.YLBookRepository
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import kotlin.coroutines.cancellation.CancellationException

class YLBookUseCase(private val repository: YLBookRepository) {
    /** The series at [url]; each book's first link leads to its detail, its content is the cover. */
    suspend fun fetchBookSeries(url: String): Result<YLBookSeriesData> = runCatching {
        val feed = repository.fetchBookSeries(url).feed
        YLBookSeriesData(
            feed.title,
            feed.id,
            feed.entry.filter { it.link.isNotEmpty() }.map { YLBookSeriesCell(it.link[0], it.content.src) }
        )
    }.onFailure { if (it is CancellationException) throw it }
}
