package li.yapp.sdk.features.atom.domain.entity.block

import li.yapp.sdk.features.atom.domain.entity.appearance.Appearance

/** Stands for a block type this app does not know. */
object UnknownBlock : Block {
    override val id: String = ""
    override val appearance: Appearance = object : Appearance {}
}
