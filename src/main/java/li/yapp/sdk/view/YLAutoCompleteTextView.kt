/*
 * Search field that opens its suggestion list on focus, even before anything is typed, at a list
 * height the caller sets.
 */
package li.yapp.sdk.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import li.yapp.sdk.R

/** A search field whose past words drop down as soon as it has focus, [cellHeight] px a row. */
class YLAutoCompleteTextView(context: Context, attrs: AttributeSet? = null) : AppCompatAutoCompleteTextView(context, attrs) {
    val cellHeight: Float = resources.getDimension(R.dimen.bio_search_history_height)
    private var defaultDropDownHeight = 0

    fun setDefaultDropDownHeight(height: Int) {
        defaultDropDownHeight = height
    }

    /**
     * Returning true lets filtering and the drop-down run with zero typed characters, so history
     * shows before the user types.
     */
    override fun enoughToFilter(): Boolean = true

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Opens only when attached to a window (windowToken is non-null) and the adapter has rows;
        // a null adapter counts as 0 rows.
        if (focused && windowToken != null && (adapter?.count ?: 0) > 0) {
            // Restores the caller's height before showing the list; it stays 0 until
            // setDefaultDropDownHeight is called.
            dropDownHeight = defaultDropDownHeight
            showDropDown()
        }
    }
}
