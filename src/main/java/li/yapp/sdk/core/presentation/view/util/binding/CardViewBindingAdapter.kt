package li.yapp.sdk.core.presentation.view.util.binding

import androidx.cardview.widget.CardView
import kotlin.math.min

/** Rounds the card's corners by [percent] of its shorter side, once its size is known. */
fun CardView.setCardCornerRadiusPercent(percent: Float) {
    addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        (view as CardView).radius = min(view.width, view.height) * percent / 100f
    }
}
