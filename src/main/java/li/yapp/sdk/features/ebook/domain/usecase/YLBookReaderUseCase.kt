package li.yapp.sdk.features.ebook.domain.usecase

import android.graphics.Bitmap
import li.yapp.sdk.features.ebook.data.repository.YLBookReaderRepository
import li.yapp.sdk.features.ebook.domain.entity.YLBookData
import li.yapp.sdk.features.ebook.domain.entity.YLBookPagesData
import kotlin.coroutines.cancellation.CancellationException

class YLBookReaderUseCase(private val repository: YLBookReaderRepository) {
    /**
     * The pages of [book]: one image per entry; category "book?binding-direction" "right" binds on
     * the right (else left); a "related" link is the book recommended after the last page.
     */
    suspend fun fetchBookPages(book: YLBookData): Result<YLBookPagesData> = runCatching {
        val feed = repository.fetchBookPages(book.href).feed
        val direction = feed.category.firstOrNull { it.scheme.endsWith("book?binding-direction") }?.term
        YLBookPagesData(
            feed.entry.map { it.content.src },
            if (direction == "right") YLBookPagesData.BindingDirection.Right else YLBookPagesData.BindingDirection.Left,
            feed.link.firstOrNull { it.rel == "related" }?.let { YLBookData("", it.title, it.href, "") }
        )
    }.onFailure { if (it is CancellationException) throw it }

    suspend fun fetchPageImage(url: String): Result<Bitmap?> = runCatching { repository.fetchPageImage(url) }.onFailure { if (it is CancellationException) throw it }
}
