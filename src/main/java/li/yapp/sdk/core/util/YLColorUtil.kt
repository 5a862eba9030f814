package li.yapp.sdk.core.util

import androidx.core.graphics.ColorUtils

object YLColorUtil {
    /** [color] with its alpha set to [alpha] (0 transparent .. 1 opaque). */
    @JvmStatic
    fun changeAlpha(color: Int, alpha: Float): Int =
        ColorUtils.setAlphaComponent(color, (alpha.coerceIn(0f, 1f) * 255).toInt())
}
