/*
 * Turns a separate vertical and a horizontal Compose alignment into one two-dimensional Alignment,
 * mapping each of the nine Top/Center/Bottom by Start/Center/End pairs to its named constant. The
 * two combineWith extensions let either axis be the receiver, and both forward to toBiasAlignment
 * with the arguments put back in vertical-then-horizontal order.
 */
package li.yapp.sdk.core.presentation.view.composable.extension

import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment

fun toBiasAlignment(
    vertical: Alignment.Vertical,
    horizontal: Alignment.Horizontal,
): Alignment {
    // Matching uses equality with the built-in constants, so any value that equals none of the
    // three constants on its axis throws an IllegalArgumentException with no message.
    return when {
        vertical == Alignment.Top -> when {
            horizontal == Alignment.Start -> Alignment.TopStart
            horizontal == Alignment.CenterHorizontally -> Alignment.TopCenter
            horizontal == Alignment.End -> Alignment.TopEnd
            else -> throw IllegalArgumentException()
        }
        vertical == Alignment.CenterVertically -> when {
            horizontal == Alignment.Start -> Alignment.CenterStart
            horizontal == Alignment.CenterHorizontally -> Alignment.Center
            horizontal == Alignment.End -> Alignment.CenterEnd
            else -> throw IllegalArgumentException()
        }
        vertical == Alignment.Bottom -> when {
            horizontal == Alignment.Start -> Alignment.BottomStart
            horizontal == Alignment.CenterHorizontally -> Alignment.BottomCenter
            horizontal == Alignment.End -> Alignment.BottomEnd
            else -> throw IllegalArgumentException()
        }
        else -> throw IllegalArgumentException()
    }
}

fun Alignment.Vertical.combineWith(
    horizontalAlignment: Alignment.Horizontal
): Alignment {
    return toBiasAlignment(this, horizontalAlignment)
}

fun Alignment.Horizontal.combineWith(
    verticalAlignment: Alignment.Vertical
): Alignment {
    return toBiasAlignment(verticalAlignment, this)
}
