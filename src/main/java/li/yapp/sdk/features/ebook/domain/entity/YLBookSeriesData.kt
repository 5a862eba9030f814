package li.yapp.sdk.features.ebook.domain.entity

/** A book series: its books' covers in reading order. */
data class YLBookSeriesData(
    val title: String?,
    val feedId: String,
    val cells: List<YLBookSeriesCell>
)
