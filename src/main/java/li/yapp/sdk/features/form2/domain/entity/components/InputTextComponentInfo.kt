/*
 * One text input. Its value is a var that the UI writes in place. Its Type bundles the keyboard
 * input type, an optional key listener, extra input filters and the field's end icon. Its
 * Appearance is also borrowed whole by the name and address inputs, which take it from their first
 * field.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.text.InputFilter
import android.text.method.KeyListener
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance

/** A one-line or multi-line text input. */
data class InputTextComponentInfo(
    override val key: String,
    override val name: String,
    override val required: Boolean,
    override val readonly: Boolean,
    var value: String,
    val placeholder: String,
    val type: Type,
    val appearance: Appearance
) : InputComponentInfo {
    /**
     * Any non-empty string counts, whitespace included.
     */
    override fun hasValue() = value.isNotEmpty()

    /** [inputType] is an android.text.InputType combination; [iconAction] is the field's end icon. */
    data class Type(
        val inputType: Int,
        val keyListener: KeyListener? = null,
        val additionalInputFilters: List<InputFilter> = emptyList(),
        val iconAction: IconAction = IconAction.None
    ) {
        // Sealed, so a when over the icon actions can cover these four cases with no else branch.
        sealed class IconAction {
            /** Reads the value from a barcode; [availableBarcodeTypes] are ZXing-style format flags. */
            data class BarcodeReader(val availableBarcodeTypes: Int) : IconAction()
            /**
             * An icon that shows or hides the typed text.
             */
            object VisibilityToggle : IconAction()
            /**
             * An icon that empties the field.
             */
            object ClearText : IconAction()
            /**
             * No end icon; this is the Type default.
             */
            object None : IconAction()
        }
    }

    /**
     * Blur or nothing behind the field.
     */
    enum class BackgroundEffect { None, Blur }

    /**
     * The title style is separate from the text style, and there are two background shapes, a
     * plain one and a tint one.
     */
    data class Appearance(
        val text: TextAppearance,
        val itemTitle: TextAppearance,
        val placeholderTextColor: Int,
        val textTintColor: Int,
        val iconTintColor: Int,
        val padding: PaddingAppearance,
        val error: ErrorAppearance,
        val backgroundShape: BackgroundShapeAppearance,
        val backgroundTintShape: BackgroundShapeAppearance,
        val backgroundEffect: BackgroundEffect
    )
}
