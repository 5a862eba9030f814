/*
 * Returns the shared BasicPageAppearance singleton, since a basic page reads no settings.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import li.yapp.sdk.features.atom.domain.entity.appearance.BasicPageAppearance

class PageAppearanceMapper {
    fun mapToBasicPageAppearance(): BasicPageAppearance = BasicPageAppearance
}
