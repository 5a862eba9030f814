package li.yapp.sdk.core.presentation.util

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.DrawableRes

object IconUtil {
    /** Shows the icon [res] in [color]. */
    fun setIconImage(imageView: ImageView, @DrawableRes res: Int, color: Int) {
        imageView.setImageResource(res)
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
