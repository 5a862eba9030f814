package li.yapp.sdk.features.atom.domain.entity.appearance

import androidx.annotation.ColorInt
import li.yapp.sdk.core.domain.util.Ratio

/**
 * @param width share of the item's width (0..1) the image takes
 * @param isVisible false while the item is a loading placeholder
 */
data class Image(
    val width: Float,
    val aspectRatio: Ratio,
    val trimType: TrimType,
    val crop: Boolean,
    @ColorInt val noImageBackgroundColor: Int,
    val isVisible: Boolean = true,
) {
    /** Inscribed: the whole image fits inside; Circumscribed: the image fills and is cut. */
    enum class TrimType { Inscribed, Circumscribed }
}
