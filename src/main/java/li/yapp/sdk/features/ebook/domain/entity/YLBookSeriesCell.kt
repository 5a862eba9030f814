package li.yapp.sdk.features.ebook.domain.entity

import li.yapp.sdk.model.gson.YLLink

/** One book of a series: its cover and the link to its detail. */
data class YLBookSeriesCell(
    val link: YLLink,
    val imageUrl: String
)
