/*
 * Adapts View.OnLayoutChangeListener to the adapter's optional layoutChangeListener lambda,
 * packing the new and old edges into two Rects; nothing happens while that lambda is null.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.graphics.Rect
import android.view.View

class AdapterLayoutChangeListener(private val adapter: Form2InputPageFragment.Adapter) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        adapter.layoutChangeListener?.invoke(
            v,
            Rect(left, top, right, bottom),
            Rect(oldLeft, oldTop, oldRight, oldBottom)
        )
    }
}
