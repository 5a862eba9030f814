/*
 * Maps a main space's appearance map to its background, read with no key prefix, and to its
 * "padding" rectangle from getRectDp.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.features.atom.domain.entity.appearance.MainSpaceAppearance

class SpaceAppearanceMapper(private val backgroundMapper: BackgroundAppearanceMapper) : AppearanceMapper {
    fun mapToMainSpaceAppearance(appearanceMap: Map<String, String>): MainSpaceAppearance = MainSpaceAppearance(
        background = backgroundMapper.mapToBackground(appearanceMap),
        padding = getRectDp(appearanceMap, "padding"),
    )
}
