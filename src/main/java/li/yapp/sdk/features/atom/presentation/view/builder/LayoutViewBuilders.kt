/*
 * Builds the Android view tree for layout blueprints. Each builder casts its blueprint, makes the
 * container, sizes it from the parent's hint, and asks the shared builder map for each child by
 * the child's class; a child whose class has no builder is left out. The two list builders bind
 * their block's item flow to a RecyclerView in the given coroutine scope and rebuild each cell's
 * view on every bind. Every dp value becomes whole pixels through the display density.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.features.atom.presentation.entity.FrameLayoutBlueprint
import li.yapp.sdk.features.atom.presentation.entity.HorizontalLinearRecyclerViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.LinearLayoutBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ScrollableVerticalLinearLayoutBlueprint
import li.yapp.sdk.features.atom.presentation.entity.SectionRecyclerViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.TextViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

// The layout builders: each draws its layout blueprint and has its children drawn by their own builders.

typealias ViewBuilders = Map<Class<out ViewBlueprint>, @JvmSuppressWildcards Provider<ViewBuilder>>

/** The child's view from the builder registered for its class, or null when none is. */
private fun ViewBuilders.buildChild(blueprint: ViewBlueprint, layoutParams: ViewGroup.LayoutParams, scope: CoroutineScope, atomInterface: AtomInterface): View? =
    this[blueprint.javaClass]?.get()?.build(blueprint, layoutParams, scope, atomInterface)

/**
 * Truncates toward zero: 16dp at density 2.75 is 44.0 and gives 44, while 15dp gives 41.25 and so
 * 41.
 */
private fun Context.px(dp: Dp) = (dp.value * resources.displayMetrics.density).toInt()

private fun View.setPadding(context: Context, padding: RectDp) =
    setPadding(context.px(padding.left), context.px(padding.top), context.px(padding.right), context.px(padding.bottom))

/**
 * Only width and height are copied from the hint; a row's weight is kept so evenly shared width
 * survives, and any margins on the hint are replaced. E.g. a hint of (0, WRAP_CONTENT, 1f) becomes
 * a LinearLayout params with the same three values plus the margin in pixels.
 */
private fun Context.marginParams(hint: ViewGroup.LayoutParams, margin: RectDp): ViewGroup.MarginLayoutParams =
    (if (hint is LinearLayout.LayoutParams) LinearLayout.LayoutParams(hint.width, hint.height, hint.weight) else ViewGroup.MarginLayoutParams(hint.width, hint.height))
        .apply { setMargins(px(margin.left), px(margin.top), px(margin.right), px(margin.bottom)) }

class FrameLayoutBuilder(private val context: Context, private val builders: ViewBuilders) : ViewBuilder {
    override fun build(blueprint: ViewBlueprint, layoutParamsHint: ViewGroup.LayoutParams, coroutineScope: CoroutineScope, atomInterface: AtomInterface): View =
        FrameLayout(context).apply {
            layoutParams = layoutParamsHint
            (blueprint as FrameLayoutBlueprint).children.forEach { child ->
                val childWidth = if (layoutParamsHint.width == 0) MATCH_PARENT else layoutParamsHint.width
                // Each child gets the frame's width and height, except that a zero width (a
                // weighted row cell) becomes MATCH_PARENT so children fill the frame once it is
                // measured instead of being zero wide.
                builders.buildChild(child, FrameLayout.LayoutParams(childWidth, layoutParamsHint.height), coroutineScope, atomInterface)?.let(::addView)
            }
        }
}

class LinearLayoutBuilder(private val context: Context, private val builders: ViewBuilders, private val backgroundLoader: BackgroundLoader) : ViewBuilder {
    override fun build(blueprint: ViewBlueprint, layoutParamsHint: ViewGroup.LayoutParams, coroutineScope: CoroutineScope, atomInterface: AtomInterface): View {
        val linear = blueprint as LinearLayoutBlueprint
        return LinearLayout(context).apply {
            layoutParams = context.marginParams(layoutParamsHint, linear.margin)
            orientation = if (linear.horizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            setPadding(context, linear.padding)
            // The colour is set now and an image, if any, replaces it later, so the background may
            // change after the view is shown.
            backgroundLoader.load(this, linear.background)
            linear.children.forEach { child ->
                // A row shares its width out evenly; a column gives each child the full width.
                val params = if (linear.horizontal) LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f) else LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                // Children with no builder add no view, so in a row the remaining children share
                // the whole width between them.
                builders.buildChild(child, params, coroutineScope, atomInterface)?.let(::addView)
            }
        }
    }
}

class ScrollableVerticalLinearLayoutBuilder(private val context: Context, private val builders: ViewBuilders, private val backgroundLoader: BackgroundLoader) : ViewBuilder {
    override fun build(blueprint: ViewBlueprint, layoutParamsHint: ViewGroup.LayoutParams, coroutineScope: CoroutineScope, atomInterface: AtomInterface): View {
        val column = blueprint as ScrollableVerticalLinearLayoutBlueprint
        // A ScrollView holds a single child, so the children go into an inner vertical
        // LinearLayout and the padding sits on that inner layout, scrolling with the content.
        return ScrollView(context).apply {
            layoutParams = layoutParamsHint
            backgroundLoader.load(this, column.background)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(context, column.padding)
                // Each group takes the full width and its own height, so the column grows with its
                // content and the ScrollView scrolls it.
                column.children.forEach { child ->
                    builders.buildChild(child, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT), coroutineScope, atomInterface)?.let(::addView)
                }
            }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }
}

class TextViewBuilder(private val context: Context) : ViewBuilder {
    override fun build(blueprint: ViewBlueprint, layoutParamsHint: ViewGroup.LayoutParams, coroutineScope: CoroutineScope, atomInterface: AtomInterface): View {
        val text = blueprint as TextViewBlueprint
        return TextView(context).apply {
            layoutParams = layoutParamsHint
            this.text = text.text
            setTextColor(text.appearance.font.color)
            // The size is in sp, so it also scales with the user's font setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, text.appearance.font.size.value)
            setTypeface(null, text.appearance.font.typeface)
            // A row length of zero or less means no line limit; e.g. 2 shows two lines and ends
            // the second with an ellipsis.
            if (text.appearance.rowLength > 0) {
                maxLines = text.appearance.rowLength
                ellipsize = TextUtils.TruncateAt.END
            }
            textAlignment = text.appearance.alignment
            // Only a text with a link gets a click listener; without one the view stays
            // unclickable.
            text.link?.let { link -> setOnClickListener { atomInterface.event(link) } }
        }
    }
}

/** The list blocks' cells: each holds the view its item's builder draws, rebuilt on each bind. */
private class BlueprintAdapter(
    private val builders: ViewBuilders,
    private val coroutineScope: CoroutineScope,
    private val atomInterface: AtomInterface,
    private val cellParams: () -> RecyclerView.LayoutParams,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each new list redraws every cell through notifyDataSetChanged; there is no diffing, so cells
     * are rebuilt even when items are unchanged.
     */
    var items: List<ViewBlueprint> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * cellParams is called per holder, so each cell gets its own params object; the grid passes
     * full width, the row passes a fixed width.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(FrameLayout(parent.context).apply { layoutParams = cellParams() }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as FrameLayout
        // Holders are recycled, so the previous item's view must go first; otherwise a reused cell
        // would stack two items in its frame.
        cell.removeAllViews()
        builders.buildChild(items[position], FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT), coroutineScope, atomInterface)?.let(cell::addView)
    }
}

/** Shows each list of item blueprints the block's flow gives, for as long as [coroutineScope] lives. */
private fun RecyclerView.showItems(adapter: BlueprintAdapter, items: Flow<List<ViewBlueprint>>, coroutineScope: CoroutineScope) {
    this.adapter = adapter
    // Collects until the scope is cancelled; each emission replaces the whole list and redraws all
    // cells.
    coroutineScope.launch { items.collect { adapter.items = it } }
}

class SectionRecyclerViewBuilder(private val context: Context, private val builders: ViewBuilders, private val backgroundLoader: BackgroundLoader) : ViewBuilder {
    override fun build(blueprint: ViewBlueprint, layoutParamsHint: ViewGroup.LayoutParams, coroutineScope: CoroutineScope, atomInterface: AtomInterface): View {
        val grid = blueprint as SectionRecyclerViewBlueprint
        return RecyclerView(context).apply {
            layoutParams = context.marginParams(layoutParamsHint, grid.margin)
            setPadding(context, grid.padding)
            backgroundLoader.load(this, grid.background)
            // Turned off so the grid does not take part in nested scrolling with the page's scroll
            // view around it.
            isNestedScrollingEnabled = false
            // GridLayoutManager rejects a span count below 1, so a column of 0 or less becomes a
            // single column.
            layoutManager = GridLayoutManager(context, grid.column.coerceAtLeast(1))
            // Half the gap on each side of a cell makes the whole gap between two cells.
            val x = context.px(grid.gap.width) / 2
            // E.g. an 8dp gap at density 2 is 16px, 8px on each side; an odd 7px gives 3px a side
            // and 6px between cells. Edge cells also get the half gap on their outer side, added
            // to the padding.
            val y = context.px(grid.gap.height) / 2
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) = outRect.set(x, y, x, y)
            })
            // Each cell fills its column's width and takes its item's height.
            showItems(BlueprintAdapter(builders, coroutineScope, atomInterface) { RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }, grid.items, coroutineScope)
        }
    }
}

class HorizontalLinearRecyclerViewBuilder(private val context: Context, private val builders: ViewBuilders, private val backgroundLoader: BackgroundLoader) : ViewBuilder {
    override fun build(blueprint: ViewBlueprint, layoutParamsHint: ViewGroup.LayoutParams, coroutineScope: CoroutineScope, atomInterface: AtomInterface): View {
        val row = blueprint as HorizontalLinearRecyclerViewBlueprint
        return RecyclerView(context).apply {
            layoutParams = context.marginParams(layoutParamsHint, row.margin)
            setPadding(context, row.padding)
            backgroundLoader.load(this, row.background)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val gap = context.px(row.gap)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Every item, the last one too, gets the gap on its right and nothing on the other
                // sides.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) = outRect.set(0, 0, gap, 0)
            })
            // Each item is most of the screen's width, so the next one shows at the edge.
            val width = context.resources.displayMetrics.widthPixels * 7 / 10
            // E.g. a 1080px-wide screen gives 756px per item; the width comes from the screen, not
            // from the row's own width.
            showItems(BlueprintAdapter(builders, coroutineScope, atomInterface) { RecyclerView.LayoutParams(width, WRAP_CONTENT) }, row.items, coroutineScope)
        }
    }
}
