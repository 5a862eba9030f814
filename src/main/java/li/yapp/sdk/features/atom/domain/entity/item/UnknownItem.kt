package li.yapp.sdk.features.atom.domain.entity.item

import li.yapp.sdk.features.atom.domain.entity.appearance.Appearance

/** Stands for an item type this app does not know. */
object UnknownItem : Item {
    override val id: String = ""
    override val appearance: Appearance = object : Appearance {}
}
