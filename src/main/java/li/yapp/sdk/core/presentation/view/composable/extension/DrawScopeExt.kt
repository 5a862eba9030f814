/*
 * Draws a rounded ring by taking an inner rounded rectangle path away from an outer one and
 * painting what remains with the given color, alpha, style, filter and blend mode. By default each
 * rectangle runs from its top-left offset to the far corner of the drawing area. When no inner
 * radius is given, each inner corner radius is the outer radius reduced by the average of the two
 * insets next to that corner, so the inner edge follows the outer curve.
 */
package li.yapp.sdk.core.presentation.view.composable.extension

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

/**
 * 二重のRoundRectectangleを描画する。
 *
 * @param color 描画する色
 * @param innerTopLeft RoundRect内側のOffset
 * @param innerSize RoundRect内側のSize
 * @param innerCornerRadius RoundRect内側のCornerRadius
 * @param outerTopLeft RoundRect外側のOffset
 * @param outerSize RoundRect外側のSize
 * @param outerCornerRadius RoundRect外側のCornerRadius
 * @param alpha [color]のアルファ値
 * @param style [DrawStyle]
 * @param colorFilter [ColorFilter]
 * @param blendMode [BlendMode]
 */
@Suppress("UNUSED")
fun DrawScope.drawDoubleRoundRect(
    color: Color,
    outerTopLeft: Offset = Offset.Zero,
    outerSize: Size = Size(
        width = size.width - outerTopLeft.x,
        height = size.height - outerTopLeft.y,
    ),
    outerCornerRadius: CornerRadius = CornerRadius.Zero,
    innerTopLeft: Offset = Offset.Zero,
    innerSize: Size = Size(
        width = size.width - innerTopLeft.x,
        height = size.height - innerTopLeft.y,
    ),
    innerCornerRadius: CornerRadius? = null,
    alpha: Float = 1.0f,
    style: DrawStyle = Fill,
    colorFilter: ColorFilter? = null,
    blendMode: BlendMode = DrawScope.DefaultBlendMode
) {
    // The outer path uses the same outerCornerRadius on all four corners, while the inner path can
    // get a different radius per corner.
    val outerRoundRectPath = Path().apply {
        addRoundRect(
            RoundRect(
                rect = Rect(
                    offset = outerTopLeft,
                    size = outerSize
                ),
                cornerRadius = outerCornerRadius
            )
        )
    }

    val innerRoundRectPath = Path().apply {
        // Left and top insets are the gaps between the outer and inner near edges. Right and bottom
        // insets are the gaps between the outer and inner far edges.
        val leftInset = innerTopLeft.x - outerTopLeft.x
        val topInset = innerTopLeft.y - outerTopLeft.y
        val rightInset = (outerTopLeft.x + outerSize.width) - (innerTopLeft.x + innerSize.width)
        val bottomInset = (outerTopLeft.y + outerSize.height) - (innerTopLeft.y + innerSize.height)

        // 隣接する2辺の余白の平均だけ外側の角丸半径を縮める
        val leftTopCornerDiff = (leftInset + topInset) / 2f
        val rightTopCornerDiff = (topInset + rightInset) / 2f
        val rightBottomCornerDiff = (rightInset + bottomInset) / 2f
        // For example, an outer rect at (0,0) of size 100×100 with radius 20 and an inner rect at
        // (10,4) of size 80×92 give left and right insets of 10 and top and bottom insets of 4.
        // Every corner diff is then 7, so each inner radius is 13 on both axes. If the inner rect
        // reaches past the outer one, that inset is negative and the inner radius grows instead.
        val leftBottomCornerDiff = (leftInset + bottomInset) / 2f

        // Without innerCornerRadius, each radius is clamped at 0, so insets wider than the outer
        // radius give square inner corners.
        addRoundRect(
            RoundRect(
                rect = Rect(
                    offset = innerTopLeft,
                    size = innerSize
                ),
                topLeft = innerCornerRadius ?: CornerRadius(
                    x = maxOf(outerCornerRadius.x - leftTopCornerDiff, 0.0f),
                    y = maxOf(outerCornerRadius.y - leftTopCornerDiff, 0.0f),
                ),
                topRight = innerCornerRadius ?: CornerRadius(
                    x = maxOf(outerCornerRadius.x - rightTopCornerDiff, 0.0f),
                    y = maxOf(outerCornerRadius.y - rightTopCornerDiff, 0.0f),
                ),
                bottomRight = innerCornerRadius ?: CornerRadius(
                    x = maxOf(outerCornerRadius.x - rightBottomCornerDiff, 0.0f),
                    y = maxOf(outerCornerRadius.y - rightBottomCornerDiff, 0.0f),
                ),
                bottomLeft = innerCornerRadius ?: CornerRadius(
                    x = maxOf(outerCornerRadius.x - leftBottomCornerDiff, 0.0f),
                    y = maxOf(outerCornerRadius.y - leftBottomCornerDiff, 0.0f),
                )
            )
        )
    }

    // Difference keeps the area inside the outer path and outside the inner one. If the inner rect
    // does not lie within the outer one, only the uncovered part of the outer shape remains.
    val roundRingPath = Path.combine(PathOperation.Difference, outerRoundRectPath, innerRoundRectPath)

    // With a Stroke style, the outer and inner contours of the combined path are both outlined,
    // not only the outer edge.
    drawPath(
        path = roundRingPath,
        color = color,
        alpha = alpha,
        style = style,
        colorFilter = colorFilter,
        blendMode = blendMode
    )
}
