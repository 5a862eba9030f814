/*
 * Converts the domain VerticalAlignment into the three Compose types that place content
 * vertically: a Box alignment, a Row cross-axis alignment and a Column arrangement.
 */
package li.yapp.sdk.features.atom.presentation.view.composable.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAlignment

internal val VerticalAlignment.composeAlignment : Alignment
    get() = when(this) {
        // Center gets TopCenter here, so only Bottom moves content down, and horizontal placement
        // is always centred.
        VerticalAlignment.Top, VerticalAlignment.Center -> Alignment.TopCenter
        VerticalAlignment.Bottom -> Alignment.BottomCenter
    }

internal val VerticalAlignment.composeAlignmentVertical : Alignment.Vertical
    get() = when(this) {
        VerticalAlignment.Top -> Alignment.Top
        VerticalAlignment.Center -> Alignment.CenterVertically
        VerticalAlignment.Bottom -> Alignment.Bottom
    }

/**
 * Arrangement places a Column's children along its main axis, while the alignment above positions
 * each child across a Row.
 */
internal val VerticalAlignment.composeArrangementVertical : Arrangement.Vertical
    get() = when (this) {
        VerticalAlignment.Top -> Arrangement.Top
        VerticalAlignment.Center -> Arrangement.Center
        VerticalAlignment.Bottom -> Arrangement.Bottom
    }
