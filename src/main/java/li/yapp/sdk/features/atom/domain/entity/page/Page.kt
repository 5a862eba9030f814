/*
 * The root of an atom page: an id, an appearance and the spaces that hold its groups.
 */
package li.yapp.sdk.features.atom.domain.entity.page

import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.appearance.Appearance
import li.yapp.sdk.features.atom.domain.entity.space.Space

interface Page : AtomObject {
    val id: String
    val appearance: Appearance
    val spaces: List<Space>
}
