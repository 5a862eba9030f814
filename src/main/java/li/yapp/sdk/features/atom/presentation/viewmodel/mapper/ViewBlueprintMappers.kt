/*
 * Builds the screen's blueprint tree by walking a page's nodes from the top down. Each container
 * mapper looks up its children's mappers in the shared class-keyed map and recurses: a page
 * becomes a frame holding its main space, the space becomes a vertical scrolling list of its
 * groups, and each group becomes a frame around its block. Grid and horizontal-scroll blocks don't
 * map their items at once; they pass on a flow that maps each loaded item list again. Every mapper
 * casts its argument, so it works only when it is registered under its own node's class.
 */
package li.yapp.sdk.features.atom.presentation.viewmodel.mapper

import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.block.GridBlock
import li.yapp.sdk.features.atom.domain.entity.block.HorizontalScrollBlock
import li.yapp.sdk.features.atom.domain.entity.block.TitleBlock
import li.yapp.sdk.features.atom.domain.entity.block.TitleButtonBlock
import li.yapp.sdk.features.atom.domain.entity.group.WrapGroup
import li.yapp.sdk.features.atom.domain.entity.item.*
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage
import li.yapp.sdk.features.atom.domain.entity.space.MainSpace
import li.yapp.sdk.features.atom.domain.util.Cacheable
import li.yapp.sdk.features.atom.presentation.entity.*
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

// The view blueprint mappers: a page's nodes, from the page down to its items, as what the screen shows.

typealias ViewBlueprintMappers = Map<Class<out AtomObject>, @JvmSuppressWildcards Provider<ViewBlueprintMapper>>

/** The nodes' blueprints in order; a node with no mapper for its class is left out. */
internal fun ViewBlueprintMappers.blueprintsOf(nodes: List<AtomObject>): List<ViewBlueprint> =
    nodes.mapNotNull { this[it.javaClass]?.get()?.mapToBlueprint(it) }

/** Each list of items the block loads, as their blueprints; a failed load shows no items. */
private fun ViewBlueprintMappers.itemBlueprints(data: Flow<Result<Cacheable<List<Item>>>>): Flow<List<ViewBlueprint>> =
    data.map { result -> blueprintsOf(result.getOrNull()?.get().orEmpty()) }

/**
 * Gives the text an event only when the action has something to do; null leaves that text with no
 * event.
 */
private fun link(action: Action, analytics: EventAnalytics) =
    if (action.hasAction) AtomInterface.Event.LinkAction(action, analytics) else null

class BasicPageBlueprintMapper(private val mappers: ViewBlueprintMappers) : ViewBlueprintMapper {
    /**
     * The main space is the frame's only child, so if no mapper is registered for the space's
     * class, the frame is empty.
     */
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint =
        FrameLayoutBlueprint(mappers.blueprintsOf(listOf((atomObject as BasicPage).mainSpace)))
}

class MainSpaceMapper(private val mappers: ViewBlueprintMappers) : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint {
        val space = atomObject as MainSpace
        // The groups appear in their given order with the space's background and padding. A group
        // whose class has no mapper is dropped, and the others keep their order.
        return ScrollableVerticalLinearLayoutBlueprint(space.appearance.background, space.appearance.padding, mappers.blueprintsOf(space.groups))
    }
}

class WrapGroupMapper(private val mappers: ViewBlueprintMappers) : ViewBlueprintMapper {
    /**
     * Like the page, this gives a frame with one child: the group's single block.
     */
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint =
        FrameLayoutBlueprint(mappers.blueprintsOf(listOf((atomObject as WrapGroup).block)))
}

class TitleBlockMapper : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint {
        val block = atomObject as TitleBlock
        val appearance = block.appearance
        // The title becomes the only text of a linear layout with the block's background, margin
        // and padding, and that text carries no event.
        return LinearLayoutBlueprint(false, appearance.background, appearance.margin, appearance.padding, listOf(TextViewBlueprint(block.text, appearance.text, null)))
    }
}

/** The title and, beside it, the button's text; each sends its own action. */
class TitleButtonBlockMapper : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint {
        val block = atomObject as TitleButtonBlock
        val appearance = block.appearance
        // Both texts share the block's background, margin and padding. The button's text takes its
        // style from the appearance's button part, not from the title style.
        return LinearLayoutBlueprint(
            true, appearance.background, appearance.margin, appearance.padding, listOf(
                TextViewBlueprint(block.text, appearance.text, link(block.action, block.analytics)),
                TextViewBlueprint(block.buttonText, appearance.button.text, link(block.buttonAction, block.buttonAnalytics)),
            )
        )
    }
}

class GridBlockMapper(private val mappers: ViewBlueprintMappers) : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint {
        val block = atomObject as GridBlock
        val appearance = block.appearance
        // The column count and gap come from the appearance. Each emission of the block's flow is
        // mapped again in full, so a reload replaces the whole item list.
        return SectionRecyclerViewBlueprint(appearance.background, appearance.margin, appearance.padding, appearance.column, appearance.gap, mappers.itemBlueprints(block.data))
    }
}

class HorizontalScrollBlockMapper(private val mappers: ViewBlueprintMappers) : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint {
        val block = atomObject as HorizontalScrollBlock
        val appearance = block.appearance
        // Works like the grid mapper but with no column count; only the gap spaces the items.
        return HorizontalLinearRecyclerViewBlueprint(appearance.background, appearance.margin, appearance.padding, appearance.gap, mappers.itemBlueprints(block.data))
    }
}

// The item mappers: each item as the blueprint its compose builder draws.

class HorizontalAItemMapper : ViewBlueprintMapper {
    /**
     * Each item mapper wraps the item itself in its matching blueprint. The cast throws if a
     * mapper is registered under another item class.
     */
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint = HorizontalItemAViewBlueprint(atomObject as HorizontalAItem)
}

class HorizontalBItemMapper : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint = HorizontalItemBViewBlueprint(atomObject as HorizontalBItem)
}

class HorizontalCItemMapper : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint = HorizontalItemCViewBlueprint(atomObject as HorizontalCItem)
}

class VerticalAItemMapper : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint = VerticalItemAViewBlueprint(atomObject as VerticalAItem)
}

class VerticalBItemMapper : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint = VerticalItemBViewBlueprint(atomObject as VerticalBItem)
}

class VerticalCItemMapper : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint = VerticalItemCViewBlueprint(atomObject as VerticalCItem)
}

class VerticalDItemMapper : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint = VerticalItemDViewBlueprint(atomObject as VerticalDItem)
}

class VerticalEItemMapper : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint = VerticalItemEViewBlueprint(atomObject as VerticalEItem)
}

class ImageAItemMapper : ViewBlueprintMapper {
    override fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint = ImageItemAViewBlueprint(atomObject as ImageAItem)
}
