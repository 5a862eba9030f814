/*
 * A FrameLayout whose background can be a bitmap repeated in both directions instead of stretched
 * to fit.
 */
package li.yapp.sdk.features.freelayout.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A layout whose background image is tiled; null removes it (YLImageUtil.cleanupImage).
 */
class YLBorderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun setRepeatBackground(bitmap: Bitmap?) {
        // A null bitmap clears the background entirely; otherwise a new tiled drawable is made on
        // each call.
        background = bitmap?.let {
            BitmapDrawable(resources, it).apply { setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) }
        }
    }
}
