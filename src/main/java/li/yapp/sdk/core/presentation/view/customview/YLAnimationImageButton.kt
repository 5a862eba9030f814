package li.yapp.sdk.core.presentation.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton

/** An image button that gives way a little when tapped before it acts ([setOnAnimationClick]). */
class YLAnimationImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageButton(context, attrs)

/** Shrinks the button for a moment, then hands the click to [listener]. */
fun YLAnimationImageButton.setOnAnimationClick(listener: View.OnClickListener?) {
    setOnClickListener(listener?.let {
        View.OnClickListener { view ->
            view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_DURATION).withEndAction {
                view.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start()
                it.onClick(view)
            }.start()
        }
    })
}

private const val PRESSED_SCALE = 0.8f
private const val PRESS_DURATION = 100L
