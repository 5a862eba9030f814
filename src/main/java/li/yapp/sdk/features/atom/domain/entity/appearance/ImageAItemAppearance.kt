/*
 * Holds an ImageAItem's look: a frame with padding but no margin field, a shadow, and the image
 * style alone.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp

data class ImageAItemAppearance(
    val background: Background,
    val border: Border,
    val padding: RectDp,
    val cornerRadius: Dp,
    val shadowElevation: Dp,
    val image: Image,
) : Appearance
