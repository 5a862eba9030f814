/*
 * Wraps caller content in a decorated box with a margin, a rounded shadow, an optional click
 * handler, a border, and a background colour and/or cropped image. The outer Box applies the
 * margin and leaves drawing unclipped. The inner Box stacks the border canvas, the background
 * colour, the background image and then the content, so later layers draw over earlier ones. The
 * border fills the band between the full rounded rect and an inset one. Background and content are
 * clipped to a shape whose corner radii are shrunk by the border widths, so they sit inside that
 * band.
 */
package li.yapp.sdk.features.atom.presentation.view.composable

import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import coil.request.ImageRequest
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.core.domain.util.dp
import li.yapp.sdk.core.presentation.view.composable.extension.drawDoubleRoundRect
import li.yapp.sdk.features.atom.domain.entity.appearance.Background
import li.yapp.sdk.features.atom.domain.entity.appearance.Border
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAlignment
import li.yapp.sdk.features.atom.presentation.view.composable.extension.padding

@Composable
fun AtomContainer(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    background: Background,
    backgroundImageAlignment: VerticalAlignment,
    border: Border,
    margin: RectDp,
    padding: RectDp,
    cornerRadius: Dp,
    elevation: Dp,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // graphicsLayer(clip = false) stops this layer from clipping, so the shadow drawn by the inner
    // Box can spread into the margin area.
    Box(
        modifier = modifier
            .padding(margin)
            .graphicsLayer(clip = false)
    ) {
        // Shadow comes before clickable, so the click target and ripple follow the same rounded
        // shape. Compose's shadow clips to its shape by default only when elevation is above zero.
        var clickableModifier = Modifier.shadow(elevation.composeDp, RoundedCornerShape(cornerRadius.composeDp))
        if (onClick != null) {
            clickableModifier = clickableModifier.clickable { onClick() }
        }
        Box(modifier = clickableModifier) {
            // A colour of 0 counts as no border, so a fully transparent border is never drawn. The
            // inner rect is offset by the left and top widths and shrunk by each axis's summed
            // widths. For example, a 100x50 box with 10 on every side leaves an 80x30 inner rect
            // at (10,10).
            if (border.width.isSet && border.color != 0) {
                Canvas(modifier = Modifier.matchParentSize()) {
                    drawDoubleRoundRect(
                        color = Color(border.color),
                        outerTopLeft = Offset.Zero,
                        outerSize = size,
                        outerCornerRadius = CornerRadius(cornerRadius.composeDp.toPx(), cornerRadius.composeDp.toPx()),
                        innerTopLeft = Offset(
                            x = (border.width.left.composeDp).toPx(),
                            y = (border.width.top.composeDp).toPx(),
                        ),
                        innerSize = Size(
                            width = size.width - (border.width.left + border.width.right).composeDp.toPx(),
                            height = size.height - (border.width.top + border.width.bottom).composeDp.toPx(),
                        ),
                    )
                }
            }
            // Each inner corner radius is the outer radius minus the mean of the two borders
            // meeting there, clamped at zero. With radius 20 and top and left widths of 10,
            // topStart becomes 20 - 10 = 10. When the two widths average at least the radius, the
            // corner turns square.
            val shape = with(RoundedCornerShape(
                topStart = androidx.compose.foundation.shape.CornerSize(
                    size = maxOf(cornerRadius - (border.width.top + border.width.left) / 2, 0.dp).composeDp,
                ),
                topEnd = androidx.compose.foundation.shape.CornerSize(
                    size = maxOf(cornerRadius - (border.width.top + border.width.right) / 2, 0.dp).composeDp,
                ),
                bottomEnd = androidx.compose.foundation.shape.CornerSize(
                    size = maxOf(cornerRadius - (border.width.bottom + border.width.right) / 2, 0.dp).composeDp,
                ),
                bottomStart = androidx.compose.foundation.shape.CornerSize(
                    size = maxOf(cornerRadius - (border.width.bottom + border.width.left) / 2, 0.dp).composeDp,
                ),
            )) {
                this
            }

            // border width内にコンテンツをくりぬく
            // padding配置順序が大事。背景描画をclipしてからコンテンツをpaddingする順にしないと
            // 背景描画のpaddingによってボーダーまで侵食される
            if (background.color != 0) {
                // matchParentSize lets this layer cover the size set by the content Box without
                // taking part in measuring it.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .padding(border.width)
                        .clip(shape)
                        .background(Color(background.color)),
                )
            }
            // Uri.EMPTY means no image. The image is cropped to fill the inner shape, and only its
            // vertical placement can be chosen; horizontally it is always centred.
            if (background.imageUri != Uri.EMPTY) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current).apply {
                        data(background.imageUri)
                        crossfade(true)
                    }.build(),
                    contentDescription = null,
                    modifier = Modifier
                        .matchParentSize()
                        .padding(border.width)
                        .clip(shape),
                    alignment = when (backgroundImageAlignment) {
                        VerticalAlignment.Top    -> Alignment.TopCenter
                        VerticalAlignment.Center -> Alignment.Center
                        VerticalAlignment.Bottom -> Alignment.BottomCenter
                    },
                    contentScale = ContentScale.Crop,
                )
            }

            // This Box alone sets the container's size. It fills the full height only if the
            // caller's modifier holds an element equal to Modifier.fillMaxSize(). Otherwise it
            // takes the full width and wraps its content's height.
            Box(
                modifier = Modifier
                    .then(if (modifier.any { it == Modifier.fillMaxSize() }) Modifier.fillMaxSize() else Modifier.fillMaxWidth())
                    .padding(border.width)
                    .clip(shape)
                    .padding(padding),
                contentAlignment = alignment,
            ) {
                content()
            }
        }
    }
}

@Composable
@Preview
private fun Preview() {
    // A 10dp border with 20dp corners gives inner corners of 20 - (10 + 10) / 2 = 10dp. The 10dp
    // margin gives the 10dp shadow room to show.
    AtomContainer(
        background = Background(
            0xff0000ffU.toInt(),
            Uri.parse("https://images.example/assets/img/sample.jpg"),
        ),
        backgroundImageAlignment = VerticalAlignment.Top,
        border = Border(
            color = 0xffff0000U.toInt(),
            width = RectDp(10.dp, 10.dp, 10.dp, 10.dp),
        ),
        margin = RectDp(10.dp, 10.dp, 10.dp, 10.dp),
        padding = RectDp(10.dp, 40.dp, 10.dp, 40.dp),
        cornerRadius = 20.dp,
        elevation = 10.dp,
        onClick = null,
    ) {
        Text(
            text = "Preview",
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
