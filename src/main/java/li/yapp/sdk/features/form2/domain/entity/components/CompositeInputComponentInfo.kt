package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context

/** An input made of several inputs, each sent under its own key. */
interface CompositeInputComponentInfo : InputComponentInfo {
    val inputComponents: List<InputComponentInfo>

    /** The inputs' values in one line, or "" when they read better one by one. */
    fun getDisplayText(context: Context): String

    /** Valued when some inner input is, and every required inner input is. */
    override fun hasValue() =
        inputComponents.any { it.hasValue() } && inputComponents.all { !it.required || it.hasValue() }
}
