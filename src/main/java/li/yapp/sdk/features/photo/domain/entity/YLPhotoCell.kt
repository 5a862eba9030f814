package li.yapp.sdk.features.photo.domain.entity

/** One photo of a photo list, handed to the list's tap callback. */
class YLPhotoCell
