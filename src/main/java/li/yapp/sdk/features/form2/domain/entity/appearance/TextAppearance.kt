/*
 * Text styling shared by form rows, mapped onto Android view constants.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.graphics.Typeface
import android.view.View

/** Text colour, size (sp), alignment and weight. */
data class TextAppearance(val color: Int, val size: Int, val align: Align = Align.Start, val weight: Weight = Weight.Normal) {
    /**
     * Each alignment carries its View text alignment constant; Start and End follow the view's
     * layout direction rather than left and right.
     */
    enum class Align(val viewTextAlign: Int) {
        Start(View.TEXT_ALIGNMENT_VIEW_START), Center(View.TEXT_ALIGNMENT_CENTER), End(View.TEXT_ALIGNMENT_VIEW_END)
    }

    /**
     * Each weight carries the Typeface style constant to apply.
     */
    enum class Weight(val viewStyle: Int) { Normal(Typeface.NORMAL), Bold(Typeface.BOLD) }
}
