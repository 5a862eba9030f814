package li.yapp.sdk.core.presentation.view.util.binding

import android.view.View
import android.view.ViewGroup

fun setKeyListener(view: View, listener: View.OnKeyListener?) = view.setOnKeyListener(listener)

fun setTouchListener(view: View, listener: View.OnTouchListener?) = view.setOnTouchListener(listener)

fun setFocusChanedListener(view: View, listener: View.OnFocusChangeListener?) {
    view.onFocusChangeListener = listener
}

fun setEnable(view: View, enabled: Boolean) {
    view.isEnabled = enabled
}

/** Sets the given margins (px, start/end as the layout direction reads them); null keeps a margin as it is. */
fun setMarginRelative(view: View, start: Int?, top: Int?, end: Int?, bottom: Int?) {
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    start?.let { params.marginStart = it }
    top?.let { params.topMargin = it }
    end?.let { params.marginEnd = it }
    bottom?.let { params.bottomMargin = it }
    view.layoutParams = params
}
