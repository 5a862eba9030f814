/*
 * A main space's background and padding, built by SpaceAppearanceMapper.
 */
package li.yapp.sdk.features.atom.domain.entity.appearance

import li.yapp.sdk.core.domain.util.RectDp

data class MainSpaceAppearance(val background: Background, val padding: RectDp) : Appearance
