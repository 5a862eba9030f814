/*
 * Groups the feed id, screen name and mapped entries into one result.
 */
package li.yapp.sdk.features.ar.domain.entity

data class YLARCoreAugmentedImageData(
    val id: String?,
    val screenName: String?,
    val contents: List<YLARCoreAugmentedImageContent>
)
