package li.yapp.sdk.features.ebook.domain.entity

/** The book a reader shows: [href] leads to its pages, [yappLinkHref] to where it is sold. */
data class YLBookData(
    val id: String,
    val title: String,
    val href: String,
    val yappLinkHref: String
)
