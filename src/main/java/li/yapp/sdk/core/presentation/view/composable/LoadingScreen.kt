/*
 * Shows a loading indicator centered in all the space its parent allows. The indicator size comes
 * from the LoadingScreenType, and the tint comes from the list title color in the design settings
 * read from a composition local.
 */
package li.yapp.sdk.core.presentation.view.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.airbnb.lottie.compose.LottieCompositionSpec
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.composable.local.LocalApplicationDesignSettings

/**
 * ローディング画面
 *
 * @param type ローディング画面のタイプ
 *
 * @see LoadingScreenType
 */
@Composable
fun LoadingScreen(
    type: LoadingScreenType
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Reading the local's current value ties the tint to the nearest provided design settings,
        // so the indicator follows them when they change.
        LoadingIndicator(
            animationSpec = LottieCompositionSpec.RawRes(R.raw.lottie_loading_screen_indicator),
            color = Color(
                LocalApplicationDesignSettings.current.list.titleColor
            ),
            size = type.indicatorSize
        )
    }
}

/**
 * LoadingScreenのプレビュー
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    LoadingScreen(
        type = LoadingScreenType.FullScreen
    )
}
