/*
 * Draws an empty-state message as dark-grey 14 sp text on a light-grey rounded pill, centred in a
 * padded box. The preview at the end renders it with a sample word.
 */
package li.yapp.sdk.features.atom.presentation.view.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Centres the message within 20 dp side and 40 dp vertical margins.
 */
@Composable
internal fun EmptyItem(message: String) {
    Box(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 40.dp),
        contentAlignment = Alignment.Center
    ) {
        // The background is applied before the inner padding, so the pill covers the text plus 32
        // dp on each side and 8 dp above and below.
        Text(
            text = message,
            modifier = Modifier
                .background(Color.LightGray, RoundedCornerShape(40.dp))
                .padding(horizontal = 32.dp, vertical = 8.dp),
            color = Color.DarkGray,
            fontSize = 14.sp
        )
    }
}

@Composable
@Preview
private fun Preview() {
    // Shows how the pill looks in the design preview only.
    EmptyItem("Preview")
}
