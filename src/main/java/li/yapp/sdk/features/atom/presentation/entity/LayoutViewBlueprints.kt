package li.yapp.sdk.features.atom.presentation.entity

import kotlinx.coroutines.flow.Flow
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.core.domain.util.SizeDp
import li.yapp.sdk.features.atom.domain.entity.appearance.Background
import li.yapp.sdk.features.atom.domain.entity.appearance.Text
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

// The layout blueprints: the page, its space, groups and blocks as the views that hold the items.

/** Its children stacked, each the frame's size. */
data class FrameLayoutBlueprint(val children: List<ViewBlueprint>) : ViewBlueprint

/** Its children in a row ([horizontal]) or a column, on a background with margin and padding. */
data class LinearLayoutBlueprint(
    val horizontal: Boolean,
    val background: Background,
    val margin: RectDp,
    val padding: RectDp,
    val children: List<ViewBlueprint>,
) : ViewBlueprint

/** The page's column of groups, scrolling vertically. */
data class ScrollableVerticalLinearLayoutBlueprint(
    val background: Background,
    val padding: RectDp,
    val children: List<ViewBlueprint>,
) : ViewBlueprint

/** One text; a tap sends [link] when there is one. */
data class TextViewBlueprint(val text: String, val appearance: Text, val link: AtomInterface.Event.LinkAction?) : ViewBlueprint

/** A grid of items, [column] a row; [items] are the block's records as they load. */
data class SectionRecyclerViewBlueprint(
    val background: Background,
    val margin: RectDp,
    val padding: RectDp,
    val column: Int,
    val gap: SizeDp,
    val items: Flow<List<ViewBlueprint>>,
) : ViewBlueprint

/** A row of items that scrolls sideways; [items] are the block's records as they load. */
data class HorizontalLinearRecyclerViewBlueprint(
    val background: Background,
    val margin: RectDp,
    val padding: RectDp,
    val gap: Dp,
    val items: Flow<List<ViewBlueprint>>,
) : ViewBlueprint
