/*
 * A date input made of one or more fields, each asking for some of year, month and day as strings
 * that the UI fills in place. The fields are the inner inputs of the composite, so the composite's
 * valued rule applies to them. Only fields with something typed appear in the display text, one
 * line each.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance

/** One or more date fields, each asking for the parts in its [Field.inputType]. */
data class InputDateComponentInfo(
    override val key: String,
    override val name: String,
    override val required: Boolean,
    override val readonly: Boolean,
    val fields: List<Field>,
    val appearance: Appearance
) : CompositeInputComponentInfo {
    /**
     * The fields are the inner inputs, so the inherited hasValue needs at least one complete field
     * and every required field complete.
     */
    override val inputComponents: List<InputComponentInfo> get() = fields

    /**
     * Fields with nothing typed are dropped, so an untouched field adds no empty line.
     */
    override fun getDisplayText(context: Context) = fields.filter { it.hasAnyValue() }.joinToString("\n") { it.displayText }

    /**
     * The declaration order fixes the order in which parts are joined in displayText, whatever
     * order the set holds.
     */
    enum class InputType { Year, Month, Day }

    /**
     * An empty part string means that part is unfilled; the parts are vars because the input UI
     * writes them in place.
     */
    data class Field(
        override val key: String,
        override val name: String,
        override val required: Boolean,
        override val readonly: Boolean,
        val inputType: Set<InputType>,
        var year: String = "",
        var month: String = "",
        var day: String = ""
    ) : InputComponentInfo {
        /**
         * Maps a part type to the string that holds it, which is what the valued checks and
         * displayText read.
         */
        private fun partOf(type: InputType) = when (type) {
            InputType.Year -> year
            InputType.Month -> month
            InputType.Day -> day
        }

        /** Every part the field asks for is filled. */
        override fun hasValue() = inputType.all { partOf(it).isNotEmpty() }

        /**
         * True once any asked-for part is typed, unlike hasValue, which needs all of them.
         */
        fun hasAnyValue() = inputType.any { partOf(it).isNotEmpty() }

        /**
         * Empty parts are still joined, so a Month and Day field with month "3" and day "" reads
         * "3/".
         */
        val displayText: String get() = InputType.values().filter { it in inputType }.joinToString("/") { partOf(it) }
    }

    /**
     * One look for every field of the date input.
     */
    data class Appearance(
        val margin: MarginAppearance,
        val text: TextAppearance,
        val error: ErrorAppearance,
        val backgroundShape: BackgroundShapeAppearance,
        val backgroundTintShape: BackgroundShapeAppearance
    )
}
