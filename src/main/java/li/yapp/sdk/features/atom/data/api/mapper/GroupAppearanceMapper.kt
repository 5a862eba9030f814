/*
 * Returns the shared WrapGroupAppearance singleton, since a wrap group reads no settings.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.features.atom.domain.entity.appearance.WrapGroupAppearance

class GroupAppearanceMapper {
    fun mapToWrapGroupAppearance(): WrapGroupAppearance = WrapGroupAppearance
}
