package li.yapp.sdk.features.ebook.domain.entity

/** A book's page images in reading order, which side it is bound on, and the book it recommends. */
data class YLBookPagesData(
    val pageUrls: List<String>,
    val bindingDirection: BindingDirection,
    val recommendBook: YLBookData?
) {
    /** Right: bound on the right, read right to left (the first page is the rightmost). */
    enum class BindingDirection { Right, Left }
}
