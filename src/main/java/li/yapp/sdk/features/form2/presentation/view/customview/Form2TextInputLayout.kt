/*
 * Lets the collapsed floating label take a given sp size by reaching into TextInputLayout's
 * private label helper through reflection.
 */
package li.yapp.sdk.features.form2.presentation.view.customview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.google.android.material.textfield.TextInputLayout

/** A text input layout whose floating label keeps the item title's size (sp) once collapsed. */
class Form2TextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextInputLayout(context, attrs) {

    fun setCollapsedLabelTextSize(size: Int) {
        // The size is in sp, so it scales with the font setting.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.toFloat(), resources.displayMetrics)
        // Any reflection failure is swallowed, and the label keeps its default collapsed size.
        runCatching {
            // The helper is a private field, so access is forced before reading it.
            val helper = TextInputLayout::class.java.getDeclaredField("collapsingTextHelper").apply { isAccessible = true }.get(this)
            // Needs a public setter taking a primitive float on the helper's class.
            helper.javaClass.getMethod("setCollapsedTextSize", Float::class.javaPrimitiveType).invoke(helper, px)
        }
    }
}
