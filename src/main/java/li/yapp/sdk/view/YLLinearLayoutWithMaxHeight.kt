/*
 * Caps a layout's height by rewriting the height measure spec before LinearLayout measures its
 * children; changing maxHeight requests a new layout pass.
 */
package li.yapp.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** A LinearLayout no taller than [maxHeight] px (0: no limit). */
class YLLinearLayoutWithMaxHeight @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        if (maxHeight > 0) {
            val size = View.MeasureSpec.getSize(heightMeasureSpec)
            // An UNSPECIFIED spec carries no usable size, so the cap alone applies; otherwise the
            // smaller value wins. For example, parent 800 with max 500 gives AT_MOST 500, and
            // parent 300 gives 300.
            val limit = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
            spec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
