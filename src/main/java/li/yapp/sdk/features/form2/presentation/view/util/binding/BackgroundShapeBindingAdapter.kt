package li.yapp.sdk.features.form2.presentation.view.util.binding

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.databinding.BindingAdapter
import app.ui.BackgroundShapeLayoutListener
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance

/** The view's background: [shape], and [tintShape] while it is focused or selected. */
@BindingAdapter(value = ["backgroundShape", "backgroundTintShape"], requireAll = false)
fun View.setBackgroundShape(shape: BackgroundShapeAppearance?, tintShape: BackgroundShapeAppearance? = null) =
    BackgroundShapeLayoutListener(this, tintShape, shape).onGlobalLayout()

/** The shape as a drawable: filled, bordered, rounded at its [BackgroundShapeAppearance.corners], with its in-line along the bottom. */
fun BackgroundShapeAppearance.createBackgroundDrawable(view: View): Drawable {
    val radius = when (val r = cornerRadius) {
        is BackgroundShapeAppearance.CornerRadius.Pixel -> r.value.toFloat()
    }
    fun corner(bit: Int) = if (corners and bit != 0) radius else 0f
    val shape = GradientDrawable().apply {
        setColor(color)
        setStroke(border.width, border.color)
        // top left, top right, bottom right, bottom left; x and y radius each
        cornerRadii = floatArrayOf(corner(1), corner(1), corner(2), corner(2), corner(4), corner(4), corner(8), corner(8))
    }
    if (inLineColor.width <= 0) return shape
    val line = GradientDrawable().apply { setColor(inLineColor.color) }
    return LayerDrawable(arrayOf(shape, line)).apply {
        setLayerGravity(1, android.view.Gravity.BOTTOM or android.view.Gravity.FILL_HORIZONTAL)
        setLayerHeight(1, inLineColor.width)
    }
}
