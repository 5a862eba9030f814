package li.yapp.sdk.features.atom.presentation.view.builder

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

import li.yapp.sdk.core.presentation.view.composable.theme.YappliTheme
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

internal fun ComposeView.setBuildContent(
    builder: ComposableViewBuilder,
    blueprint: ViewBlueprint,
    modifier: Modifier,
    atomInterface: AtomInterface
) {
    // Sets the builder's composable content on this view, in the app's theme (its design settings)
    setContent {
        YappliTheme { builder.Content(blueprint, modifier, atomInterface) }
    }
    // Requests layout on a later frame so the view is measured again after its composable content
    // is set.
    post { requestLayout() }
}
