package li.yapp.sdk.features.atom.domain.entity.item

import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.appearance.Appearance

/** One record of a list block, drawn by its item type. */
interface Item : AtomObject {
    val id: String
    val appearance: Appearance
}

