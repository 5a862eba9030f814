package li.yapp.sdk.core.presentation.view.composable

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Size of the loading animation. */
enum class LoadingIndicatorSize(val size: Dp) {
    FullScreen(64.dp),
}

/** Where a loading screen is shown; both kinds use the full-screen indicator. */
enum class LoadingScreenType(val indicatorSize: LoadingIndicatorSize) {
    FullScreen(LoadingIndicatorSize.FullScreen),
    ScreenWithNavigationBar(LoadingIndicatorSize.FullScreen),
}
