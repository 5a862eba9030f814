package li.yapp.sdk.core.presentation.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.annotation.DrawableRes

object IconUtil {
    /** Shows the icon [res] in [color]. */
    fun setIconImage(imageView: ImageView, @DrawableRes res: Int, color: Int) {
        imageView.setImageResource(res)
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /** The round dark cushion shown behind a close icon; [alpha] 0 keeps the default shade. */
    fun createZabuton(context: Context, alpha: Float): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(if (alpha > 0f) ((alpha.coerceAtMost(1f) * 255).toInt() shl 24) else 0x99000000.toInt())
    }
}
