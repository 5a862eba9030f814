/*
 * Draws an endlessly looping Lottie animation at the size given by a LoadingIndicatorSize and
 * tints the whole animation with one color. The composition loads from the given spec, and a
 * dynamic color filter is applied to every layer, so the animation's own colors are replaced. A
 * preview renders it gray at full-screen size from the bundled raw resource.
 */
package li.yapp.sdk.core.presentation.view.composable

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import li.yapp.sdk.R

/**
 * ローディングインジケータ
 *
 * @param animationSpec ローティングアニメーションのLottieCompositionSpec
 * @param color ローティングアニメーションの指示色
 * @param size ローディングアニメーションのサイズ
 */
@Composable
fun LoadingIndicator(
    animationSpec: LottieCompositionSpec,
    color: Color,
    size: LoadingIndicatorSize
) {
    // The composition is null while the spec loads; reading it through a delegated state makes
    // this recompose once it arrives.
    val composition by rememberLottieComposition(animationSpec)
    // The "**" key path matches every layer, and SRC_ATOP keeps each layer's alpha while painting
    // its pixels in color, so shapes stay but all hues become one.
    LottieAnimation(
        composition = composition,
        iterations = LottieConstants.IterateForever,
        modifier = Modifier.size(
            size.size
        ),
        dynamicProperties = rememberLottieDynamicProperties(
            rememberLottieDynamicProperty(
                LottieProperty.COLOR_FILTER,
                PorterDuffColorFilter(color.toArgb(), PorterDuff.Mode.SRC_ATOP),
                "**"
            )
        )
    )
}

/**
 * LoadingIndicatorのプレビュー
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    LoadingIndicator(
        animationSpec = LottieCompositionSpec.RawRes(R.raw.lottie_loading_screen_indicator),
        color = Color.Gray,
        size = LoadingIndicatorSize.FullScreen
    )
}
