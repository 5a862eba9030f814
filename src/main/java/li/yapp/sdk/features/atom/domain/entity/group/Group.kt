/*
 * A group within a space: an id, an appearance and the blocks it holds, in list order.
 */
package li.yapp.sdk.features.atom.domain.entity.group

import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.appearance.Appearance
import li.yapp.sdk.features.atom.domain.entity.block.Block

interface Group : AtomObject {
    val id: String
    val appearance: Appearance
    val blocks: List<Block>
}
