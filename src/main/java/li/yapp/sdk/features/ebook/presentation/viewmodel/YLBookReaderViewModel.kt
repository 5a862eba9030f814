/*
 * Holds an ebook reader's state: it loads the book's page feed, maps between pager items and book
 * pages, and fetches each item's image. loadData fetches the pages and moves state from Loading to
 * Loaded or Error. pagerPosition, which the pager and seek bar listeners write, drives
 * currentPagePosition and isLastPage. Page objects are cached per pager item, and each starts at
 * most one image load when first requested. Switching orientation or loading new data empties that
 * cache. As a lifecycle observer, the model keeps a weak reference to the activity, which it uses
 * to open the recommended book.
 */
package li.yapp.sdk.features.ebook.presentation.viewmodel

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.ebook.domain.entity.YLBookData
import li.yapp.sdk.features.ebook.domain.entity.YLBookPagesData
import li.yapp.sdk.features.ebook.domain.usecase.YLBookReaderUseCase
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink

/** A position in the pager (0 = leftmost item). */
data class PagerPosition(val value: Int)

/** A page of the book (0 = first page in reading order). */
data class PagePosition(val value: Int)

/**
 * The reader's state. The pager shows one page per item, two side by side in landscape; a book
 * bound on the right reads right to left, so its first page is the pager's last item.
 */
class YLBookReaderViewModel(
    application: Application,
    private val useCase: YLBookReaderUseCase
) : AndroidViewModel(application), DefaultLifecycleObserver {

    /**
     * Loading carries a progress value; loadData only ever sets it to 0.
     */
    sealed class State {
        object Prepared : State()
        data class Loading(val progress: Int) : State()
        data class Loaded(val recommendBook: YLBookData?, val bindingDirection: YLBookPagesData.BindingDirection) : State()
        object Error : State()
    }

    class Page {
        val bitmap = MutableLiveData<Bitmap?>()
    }

    private var pagesData: YLBookPagesData? = null
    /**
     * Keyed by pager item index, not by page number.
     */
    private val pages = HashMap<Int, Page>()
    private var activityRef = WeakReference<Activity>(null)

    val state = MutableLiveData<State>(State.Prepared)
    val inSeekMode = MutableLiveData(false)
    val pagerPosition = MutableLiveData<PagerPosition>()
    val currentPagePosition: LiveData<PagePosition> = pagerPosition.map { toPagePosition(it) }
    /**
     * True once the current item holds the last page: 5 pages in portrait, page 4 gives 4 + 1 >=
     * 5. In landscape the item starting at page 4 gives 4 + 2 >= 5.
     */
    val isLastPage: LiveData<Boolean> = currentPagePosition.map { it.value + pagesPerItem >= pageCount }

    /** Landscape shows two pages per item; turning keeps the page that was shown. */
    var isLandscape = false
        set(value) {
            // The page is read before the flag changes because the mapping depends on
            // pagesPerItem. After the switch the pager moves to the item holding that page, so in
            // a left-bound book page 3 in portrait becomes item 1 in landscape.
            val page = pagerPosition.value?.let { toPagePosition(it) }
            field = value
            // Cached images were built for the old layout (single pages versus spreads), so they
            // are dropped.
            pages.clear()
            if (page != null) pagerPosition.value = toPagerPosition(page)
        }

    private val pagesPerItem get() = if (isLandscape) 2 else 1

    val pageCount: Int get() = pagesData?.pageUrls?.size ?: 0

    /**
     * Rounds up: 5 pages in landscape give (5 + 2 - 1) / 2 = 3 items, and the last item holds one
     * page; with no data the count is 0.
     */
    val pagerPageCount: Int get() = (pageCount + pagesPerItem - 1) / pagesPerItem

    private val isRightBound get() = pagesData?.bindingDirection == YLBookPagesData.BindingDirection.Right

    fun toPagerPosition(page: PagePosition): PagerPosition {
        val item = page.value / pagesPerItem
        // Right-bound books mirror the item: with 5 pages in landscape there are 3 items, so page
        // 0 becomes item 0 and then 3 - 1 - 0 = 2, the rightmost.
        return PagerPosition(if (isRightBound) pagerPageCount - 1 - item else item)
    }

    fun toPagePosition(pager: PagerPosition): PagePosition {
        // Returns the first page of the item in reading order: a right-bound book with 3 landscape
        // items maps item 2 to 3 - 1 - 2 = 0, which is page 0.
        val item = if (isRightBound) pagerPageCount - 1 - pager.value else pager.value
        return PagePosition(item * pagesPerItem)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // An owner that is not an Activity leaves an empty reference.
        activityRef = WeakReference(owner as? Activity)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The reference is cleared only when the destroyed owner is the held activity, so a newer
        // activity set by loadData is kept.
        if (activityRef.get() === owner) activityRef.clear()
    }

    fun loadData(activity: Activity, bookData: YLBookData) {
        activityRef = WeakReference(activity)
        state.value = State.Loading(0)
        viewModelScope.launch {
            // A failed fetch gives Error, while a cancellation is rethrown by the use case and
            // leaves the state at Loading.
            useCase.fetchBookPages(bookData).onSuccess { data ->
                pagesData = data
                pages.clear()
                // A position that is already set is kept. Otherwise the pager starts at page 0,
                // which is the last item for right-bound books.
                if (pagerPosition.value == null) pagerPosition.value = toPagerPosition(PagePosition(0))
                state.value = State.Loaded(data.recommendBook, data.bindingDirection)
            }.onFailure {
                state.value = State.Error
            }
        }
    }

    /** The image of pager item [position] (both pages of a spread, in reading order from the binding). */
    fun getPage(position: PagerPosition): Page = pages.getOrPut(position.value) {
        Page().also { page ->
            val urls = pagesData?.pageUrls ?: return@also
            val first = toPagePosition(position).value
            // Both bounds are clamped to the list size: with 5 pages in landscape, page 4 gives
            // subList(4, 5), one URL, and a start past the end gives none.
            val spread = urls.subList(first.coerceAtMost(urls.size), (first + pagesPerItem).coerceAtMost(urls.size))
            viewModelScope.launch {
                val bitmaps = spread.mapNotNull { useCase.fetchPageImage(it).getOrNull() }
                // Images that fail to load are dropped, and with fewer than two left the single
                // image, or null, is posted. Right-bound spreads are reversed so the first page
                // sits on the right.
                page.bitmap.value = if (bitmaps.size < 2) bitmaps.firstOrNull()
                else sideBySide(if (isRightBound) bitmaps.reversed() else bitmaps)
            }
        }
    }

    private fun sideBySide(bitmaps: List<Bitmap>): Bitmap {
        // The width is the sum of the widths and the height is the tallest page's. Shorter pages
        // are drawn at the top, leaving transparent space below them.
        val result = Bitmap.createBitmap(bitmaps.sumOf { it.width }, bitmaps.maxOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        var left = 0f
        bitmaps.forEach {
            canvas.drawBitmap(it, left, 0f, null)
            left += it.width
        }
        return result
    }

    /** Opens the recommended book in a new reader (the activity this model serves). */
    fun onRecommendBookClicked() {
        // Does nothing unless the book has loaded with a recommended book and the activity is
        // still held.
        val book = (state.value as? State.Loaded)?.recommendBook ?: return
        val activity = activityRef.get() ?: return
        val entry = YLEntry().apply {
            title = book.title
            link = listOf(YLLink(book.href, "application/json", "alternate", book.title))
        }
        // Starts this same activity class again, passing the recommended book as an entry JSON
        // with one alternate link to its href.
        activity.startActivity(
            android.content.Intent(activity, activity.javaClass)
                .putExtra("entry", YLGsonUtil.gson().toJson(entry))
        )
    }
}
