/*
 * A block showing one text string, styled by a TitleBlockAppearance.
 */
package li.yapp.sdk.features.atom.domain.entity.block

import li.yapp.sdk.features.atom.domain.entity.appearance.TitleBlockAppearance

data class TitleBlock(
    override val id: String,
    override val appearance: TitleBlockAppearance,
    val text: String,
) : Block
