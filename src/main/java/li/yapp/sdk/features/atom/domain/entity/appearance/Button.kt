/*
 * Holds a button's whole style: its frame (background, border, margin, padding, radius),
 * elevation, gap between image and text, text style, flags to hide the text or image, and
 * placement settings.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp

data class Button(
    val background: Background,
    val border: Border,
    val margin: RectDp,
    val padding: RectDp,
    val radius: Dp,
    val elevation: Dp,
    val imageTextGap: Dp,
    val text: Text,
    val hideText: Boolean,
    val hideImage: Boolean,
    val iconPosition: IconPosition,
    val elementAlignment: HorizontalAlignment,
) {
    enum class IconPosition { START, END }
}
