package li.yapp.sdk.features.ebook.presentation.view.customview

/** Told when a paging YLHorizontalScrollView settles on a page. */
interface YLHorizontalScrollViewDelegate {
    fun onHorizontalScrollPageChanged(page: Int)
}
