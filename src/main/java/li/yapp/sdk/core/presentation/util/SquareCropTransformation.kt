/*
 * Crops a bitmap to a centered square for Coil: it fills an opaque square the size of the shorter
 * side, then draws the input centered over it with SRC_IN, so only the part that overlaps the
 * square remains.
 */
package li.yapp.sdk.core.presentation.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

import coil.size.Size
import coil.transform.Transformation

import kotlin.math.min

/**
 * 画像を正方形にクロップするCoilのTransformation.
 */
class SquareCropTransformation : Transformation {

    override val cacheKey: String = SquareCropTransformation::class.java.name

    @Suppress("DEPRECATION")
    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        // The square takes the shorter side. For a 400x300 input, w is 300 and the input is drawn
        // at x -50, y 0, which trims 50 px from each side.
        val w = min(input.width,input.height)
        val b = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(b)
        canvas.drawRect(
            Rect(0, 0, w, w),
            paint
        )
        paint.xfermode = XFERMODE
        canvas.drawBitmap(input, w / 2f - input.width / 2f, w / 2f - input.height / 2f, paint)
        return b
    }

    /**
     * All instances are equal, which matches the fixed cache key.
     */
    override fun equals(other: Any?): Boolean {
        return other is SquareCropTransformation
    }

    override fun hashCode(): Int {
        return SquareCropTransformation::class.java.hashCode()
    }

    override fun toString(): String {
        return "SquareCropTransformation()"
    }

    private companion object {
        @Suppress("DEPRECATION")
        private val XFERMODE = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
}
