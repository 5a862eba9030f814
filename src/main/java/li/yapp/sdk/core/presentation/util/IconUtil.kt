package li.yapp.sdk.core.presentation.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.annotation.DrawableRes

object IconUtil {
    /** The round light cushion behind a close button over pictures, with its [elevation] as a darker rim. */
    fun createZabuton(context: Context, elevation: Float): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(0xCCFFFFFF.toInt())
        setStroke((1 + elevation * context.resources.displayMetrics.density).toInt(), 0x33000000)
    }

    /** Shows the icon [res] in [color]. */
    fun setIconImage(imageView: ImageView, @DrawableRes res: Int, color: Int) {
        imageView.setImageResource(res)
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
