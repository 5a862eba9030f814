package li.yapp.sdk.core.presentation.view.util.binding

import android.graphics.Typeface
import android.widget.TextView

/** Text in a Typeface [style] (NORMAL, BOLD, ITALIC, BOLD_ITALIC) of the current family. */
fun TextView.setTextStyle(style: Int) {
    setTypeface(Typeface.create(typeface, style), style)
}
