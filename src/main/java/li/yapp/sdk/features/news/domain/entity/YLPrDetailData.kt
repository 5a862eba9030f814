/*
 * Detail screen content: title, id, parsed cells and a changed-since-last-load flag.
 */
package li.yapp.sdk.features.news.domain.entity

import li.yapp.sdk.features.freelayout.data.YLBioCell

data class YLPrDetailData(
    val hasUpdate : Boolean = false,
    val title : String = "",
    val id : String = "",
    val cells : List<YLBioCell>
)
