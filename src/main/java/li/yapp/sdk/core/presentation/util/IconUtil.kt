package li.yapp.sdk.core.presentation.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.widget.ImageView
import androidx.annotation.DrawableRes

object IconUtil {
    /** Shows the icon [res] in [color]. */
    fun setIconImage(imageView: ImageView, @DrawableRes res: Int, color: Int) {
        imageView.setImageResource(res)
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /** The round, half-dark backdrop ("zabuton") that keeps a light icon readable on any picture, [inset] dp in. */
    fun createZabuton(context: Context, inset: Float): Drawable {
        val circle = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0x80000000.toInt())
        }
        return InsetDrawable(circle, (inset * context.resources.displayMetrics.density).toInt())
    }
}
