/*
 * A block on a page: an id plus an appearance, which each block narrows to its own appearance
 * type.
 */
package li.yapp.sdk.features.atom.domain.entity.block

import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.appearance.Appearance

interface Block : AtomObject {
    val id: String
    val appearance: Appearance
}
