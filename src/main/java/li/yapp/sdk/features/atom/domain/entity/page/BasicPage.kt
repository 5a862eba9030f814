/*
 * A page whose spaces come from one MainSpace.
 */
package li.yapp.sdk.features.atom.domain.entity.page

import li.yapp.sdk.features.atom.domain.entity.appearance.BasicPageAppearance
import li.yapp.sdk.features.atom.domain.entity.space.MainSpace
import li.yapp.sdk.features.atom.domain.entity.space.Space

/** A page with a single main space. */
data class BasicPage(
    override val id: String,
    override val appearance: BasicPageAppearance,
    val mainSpace: MainSpace,
) : Page {
    /**
     * Builds a new one-element list on each read, so code walking Page.spaces sees exactly the
     * main space.
     */
    override val spaces: List<Space> get() = listOf(mainSpace)
}
