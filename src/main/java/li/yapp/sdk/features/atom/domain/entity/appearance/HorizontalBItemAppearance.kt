/*
 * Holds a HorizontalBItem's look: the A layout's frame, shadow, image and title, plus a subtitle
 * style with its own margin.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp

data class HorizontalBItemAppearance(
    val background: Background,
    val border: Border,
    val margin: RectDp,
    val padding: RectDp,
    val cornerRadius: Dp,
    val shadowElevation: Dp,
    val image: Image,
    val imageMargin: RectDp,
    val title: Text,
    val titleMargin: RectDp,
    val subtitle: Text,
    val subtitleMargin: RectDp,
) : Appearance
