package li.yapp.sdk.features.form2.domain.entity.components

/** An image shown between the inputs. */
data class ImageComponentInfo(val imageUrl: String) : ComponentInfo
