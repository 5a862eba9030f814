/*
 * Draws one dot per page, centered, with the selected page's dot dark gray.
 */
package li.yapp.sdk.features.form2.presentation.view.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A row of dots, one per input page, the current page's dot dark. */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * The size depends on the count, so a new count asks for layout as well as a redraw.
     */
    var count = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    var selectIndex = 0
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * 8dp in pixels; each dot's pitch is twice this and its radius half of it.
     */
    private val dot = 8 * resources.displayMetrics.density

    /**
     * Only a redraw is needed, since the size does not change; an index out of range leaves every
     * dot light.
     */
    fun setSelectIndex(index: Int) {
        selectIndex = index
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2 with three pages, dot is 16px, so the request is 96 by 32 px.
        setMeasuredDimension(resolveSize((dot * (2 * count)).toInt(), widthMeasureSpec), resolveSize((dot * 2).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // The dots are centered. With a 96px width, start is 16, so the centers fall at 16, 48 and
        // 80.
        val start = (width - dot * 2 * count) / 2 + dot
        for (i in 0 until count) {
            paint.color = if (i == selectIndex) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(start + i * dot * 2, height / 2f, dot / 2, paint)
        }
    }
}
