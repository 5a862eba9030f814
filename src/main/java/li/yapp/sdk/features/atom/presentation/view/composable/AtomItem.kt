/*
 * Draws one item card in Compose. AtomItem puts its content in AtomContainer with the card's look,
 * and gives it a click handler only when the action has one, sending a link event with the action
 * and its analytics. Inside, the optional image and the column of texts sit in a row or a column.
 * AtomImage sizes a placeholder box by width share and aspect ratio and draws the picture in it;
 * AtomText draws one styled text, or nothing when the text is empty.
 */
package li.yapp.sdk.features.atom.presentation.view.composable

import android.graphics.Typeface
import android.net.Uri
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.Background
import li.yapp.sdk.features.atom.domain.entity.appearance.Border
import li.yapp.sdk.features.atom.domain.entity.appearance.Image
import li.yapp.sdk.features.atom.domain.entity.appearance.Text
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAlignment
import li.yapp.sdk.features.atom.presentation.view.composable.extension.padding
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

/** One text of an item with its appearance and margin. */
internal data class AtomItemText(val text: String, val appearance: Text, val margin: RectDp)

/**
 * An item: the image (if any) above the texts, or beside them when [horizontal]; a tap on an item
 * with an action sends it as a link event.
 */
@Composable
internal fun AtomItem(
    modifier: Modifier,
    background: Background,
    border: Border,
    margin: RectDp,
    padding: RectDp,
    cornerRadius: Dp,
    elevation: Dp,
    horizontal: Boolean,
    image: Image?,
    imageUri: Uri,
    imageMargin: RectDp,
    texts: List<AtomItemText>,
    action: Action,
    analytics: EventAnalytics,
    atomInterface: AtomInterface,
) {
    /**
     * The background image is always aligned to the top; a null onClick leaves the container with
     * no click handling.
     */
    AtomContainer(
        modifier = modifier,
        background = background,
        backgroundImageAlignment = VerticalAlignment.Top,
        border = border,
        margin = margin,
        padding = padding,
        cornerRadius = cornerRadius,
        elevation = elevation,
        onClick = if (action.hasAction) {
            { atomInterface.event(AtomInterface.Event.LinkAction(action, analytics)) }
        } else null,
    ) {
        val imagePart = @Composable {
            // image.width is the share of the available width the image fills; the image margin is
            // padded on before that share is taken.
            if (image != null) AtomImage(imageUri, image, Modifier.padding(imageMargin).fillMaxWidth(image.width))
        }
        val textPart = @Composable {
            Column { texts.forEach { AtomText(it) } }
        }
        // In a row the image comes first, so it sits left of the texts; in a column it sits above
        // them.
        if (horizontal) Row { imagePart(); textPart() } else Column { imagePart(); textPart() }
    }
}

@Composable
private fun AtomImage(uri: Uri, image: Image, modifier: Modifier) {
    // AUTO leaves the height to the content; otherwise width over height sets the box, e.g. 16 by
    // 9 gives about 1.78, so a 320dp-wide box is 180dp tall.
    val sized = if (image.aspectRatio == Ratio.AUTO) modifier
    else modifier.aspectRatio(image.aspectRatio.width / image.aspectRatio.height)
    // The placeholder colour fills the box and shows when the image is hidden, the URI is empty,
    // or the picture has not loaded yet.
    Box(sized.background(Color(image.noImageBackgroundColor))) {
        if (image.isVisible && uri != Uri.EMPTY) {
            AsyncImage(
                model = uri,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = if (image.trimType == Image.TrimType.Circumscribed) ContentScale.Crop else ContentScale.Fit,
            )
        }
    }
}

@Composable
private fun AtomText(text: AtomItemText) {
    // An empty text is dropped entirely, so its margin takes no space either.
    if (text.text.isEmpty()) return
    Text(
        text = text.text,
        modifier = Modifier.padding(text.margin).fillMaxWidth(),
        color = Color(text.appearance.font.color),
        fontSize = text.appearance.font.size.value.sp,
        fontWeight = if (text.appearance.font.typeface == Typeface.BOLD) FontWeight.Bold else FontWeight.Normal,
        maxLines = if (text.appearance.rowLength > 0) text.appearance.rowLength else Int.MAX_VALUE,
        overflow = TextOverflow.Ellipsis,
        textAlign = when (text.appearance.alignment) {
            // Only centre and view-end are mapped; every other alignment, including view-start and
            // gravity, falls back to Start.
            View.TEXT_ALIGNMENT_CENTER -> TextAlign.Center
            View.TEXT_ALIGNMENT_VIEW_END -> TextAlign.End
            else -> TextAlign.Start
        },
    )
}
