/*
 * Builds a state-list background for the view on each global layout pass. The focused appearance
 * is used when the view is focused or selected, and the normal appearance in every other state.
 * Each drawable is made from the view itself.
 */
package app.ui

import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewTreeObserver
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.presentation.view.util.binding.createBackgroundDrawable

class BackgroundShapeLayoutListener(
    val view: View,
    val focusedAppearance: BackgroundShapeAppearance?,
    val normalAppearance: BackgroundShapeAppearance?
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.background = StateListDrawable()
            .also { drawable ->
                focusedAppearance?.let {
                    val child = it.createBackgroundDrawable(view)
                    drawable.addState(intArrayOf(android.R.attr.state_focused), child)
                    drawable.addState(intArrayOf(android.R.attr.state_selected), child)
                }
                normalAppearance?.let {
                    // Added last, because a state list uses the first entry that matches and the
                    // empty state set matches every state.
                    drawable.addState(intArrayOf(), it.createBackgroundDrawable(view))
                }
            }
    }

}
