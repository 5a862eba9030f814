package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context

/** A name: family and given name, optionally with their kana readings. */
data class InputNameComponentInfo(
    override val key: String,
    override val name: String,
    override val required: Boolean,
    override val readonly: Boolean,
    val lastNameFieldInfo: InputTextComponentInfo,
    val firstNameFieldInfo: InputTextComponentInfo,
    val lastNameKanaFieldInfo: InputTextComponentInfo?,
    val firstNameKanaFieldInfo: InputTextComponentInfo?
) : CompositeInputComponentInfo {
    override val inputComponents: List<InputComponentInfo>
        get() = listOfNotNull(lastNameFieldInfo, firstNameFieldInfo, lastNameKanaFieldInfo, firstNameKanaFieldInfo)

    /** The fields' look, which the whole name row shares. */
    val appearance: InputTextComponentInfo.Appearance get() = lastNameFieldInfo.appearance

    /** "Family Given"; the readings, if any, are shown as rows of their own. */
    override fun getDisplayText(context: Context) =
        if (lastNameKanaFieldInfo != null || firstNameKanaFieldInfo != null) ""
        else listOf(lastNameFieldInfo.value, firstNameFieldInfo.value).filter(String::isNotEmpty).joinToString(" ")
}
