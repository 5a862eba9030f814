package li.yapp.sdk.core.presentation.view.util.binding

import android.content.res.ColorStateList
import android.widget.ProgressBar

/** Draws the progress bar in [color]. */
fun ProgressBar.setTintColor(color: Int) {
    indeterminateTintList = ColorStateList.valueOf(color)
    progressTintList = ColorStateList.valueOf(color)
}
