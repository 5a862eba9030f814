/*
 * Lets one block stand where a Group is expected.
 */
package li.yapp.sdk.features.atom.domain.entity.group

import li.yapp.sdk.features.atom.domain.entity.appearance.WrapGroupAppearance
import li.yapp.sdk.features.atom.domain.entity.block.Block

/** A group that wraps exactly one block. */
data class WrapGroup(
    override val id: String,
    override val appearance: WrapGroupAppearance,
    val block: Block,
) : Group {
    /**
     * Builds a new one-element list on each read, so blocks always has size 1 and reflects block.
     */
    override val blocks: List<Block> get() = listOf(block)
}
