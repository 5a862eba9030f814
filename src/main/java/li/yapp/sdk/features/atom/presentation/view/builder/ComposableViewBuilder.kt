/*
 * Turns a blueprint into a ComposeView that draws the subclass's composable Content. build sizes
 * the view from the parent's hint, ties the composition's end to the given lifecycle, and passes
 * the blueprint, an empty Modifier and the atom interface to setBuildContent.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

/** A view builder whose view is its composable [Content]; the composition ends with [lifecycle]. */
abstract class ComposableViewBuilder(
    private val context: Context,
    private val lifecycle: Lifecycle,
) : ViewBuilder, ComposableBuilder {
    override fun build(
        blueprint: ViewBlueprint,
        layoutParamsHint: ViewGroup.LayoutParams,
        coroutineScope: CoroutineScope,
        atomInterface: AtomInterface
    ): View = ComposeView(context).apply {
        layoutParams = layoutParamsHint
        // The composition is disposed only when the lifecycle is destroyed, not when the view
        // leaves the window, so a cell that is detached and reattached keeps its content.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        setBuildContent(this@ComposableViewBuilder, blueprint, Modifier, atomInterface)
    }
}
