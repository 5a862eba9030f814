package li.yapp.sdk.features.photo.domain.entity

/** One photo of a photo grid: its image and title. */
data class YLPhotoDetailCell(val imageUrl: String, val title: String)
