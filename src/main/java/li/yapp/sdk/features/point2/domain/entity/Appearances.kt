package li.yapp.sdk.features.point2.domain.entity

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import androidx.annotation.ColorInt

// The point card layout's appearances; each default is what a layout without the setting shows.

/** The screen's background: images shown in turn, or a movie. */
data class BackgroundAppearance(val imageUrls: List<String> = listOf(), val movieUrl: String = "")

data class ButtonAppearance(@ColorInt val color: Int = Color.BLACK)

class EntryAppearance

/** A component's image (none: the component shows its text only). */
data class ComponentAppearance(val imageUrl: String = "")

/** @param style a Typeface style; @param align a Gravity; @param size in sp */
data class TextAppearance(
    @ColorInt val color: Int = Color.BLACK,
    val style: Int = Typeface.NORMAL,
    val align: Int = Gravity.START,
    val size: Float = 14f,
)

class BarcodeAppearance
