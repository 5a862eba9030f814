/*
 * Holds a TextAItem's look: frame and shadow plus one text style with its own margin; it has no
 * image.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp

data class TextAItemAppearance(
    val background: Background,
    val border: Border,
    val margin: RectDp,
    val padding: RectDp,
    val cornerRadius: Dp,
    val shadowElevation: Dp,
    val text: Text,
    val textMargin: RectDp,
) : Appearance
