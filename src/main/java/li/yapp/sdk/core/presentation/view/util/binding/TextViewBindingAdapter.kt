package li.yapp.sdk.core.presentation.view.util.binding

import android.content.res.ColorStateList
import android.widget.TextView

/** Text colour [color], [selectedColor] while selected and [pressedColor] while pressed (null: as [color]). */
fun setTextColor(textView: TextView, color: Int, selectedColor: Int?, pressedColor: Int?) {
    val states = ArrayList<IntArray>()
    val colors = ArrayList<Int>()
    selectedColor?.let { states.add(intArrayOf(android.R.attr.state_selected)); colors.add(it) }
    pressedColor?.let { states.add(intArrayOf(android.R.attr.state_pressed)); colors.add(it) }
    states.add(intArrayOf())
    colors.add(color)
    textView.setTextColor(ColorStateList(states.toTypedArray(), colors.toIntArray()))
}

/** Line height [height] px, set through the line spacing the platform offers before API 28. */
fun setCompatLineHeight(textView: TextView, height: Float) {
    textView.setLineSpacing(height - textView.paint.getFontMetrics(null), 1f)
}
