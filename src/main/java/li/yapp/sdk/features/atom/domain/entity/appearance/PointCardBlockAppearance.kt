/*
 * The point card block's frame plus its shadow elevation, filled by BlockAppearanceMapper from the
 * block map.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp

data class PointCardBlockAppearance(
    val background: Background,
    val border: Border,
    val margin: RectDp,
    val padding: RectDp,
    val cornerRadius: Dp,
    val shadowElevation: Dp,
) : Appearance
