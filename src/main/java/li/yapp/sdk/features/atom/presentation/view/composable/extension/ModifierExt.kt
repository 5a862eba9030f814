/*
 * Applies a RectDp as Compose padding in one modifier call.
 */
package li.yapp.sdk.features.atom.presentation.view.composable.extension

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier

import li.yapp.sdk.core.domain.util.RectDp

internal fun Modifier.padding(
    rect: RectDp
) : Modifier {
    // Start and end flip in right-to-left layouts, which puts the left value on the right side.
    return this.padding(
        start = rect.left.composeDp,
        top = rect.top.composeDp,
        end = rect.right.composeDp,
        bottom = rect.bottom.composeDp,
    )
}
