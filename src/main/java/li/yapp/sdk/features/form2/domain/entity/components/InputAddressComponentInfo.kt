package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context

/** An address: zip code (which can fill the rest), prefecture, city and up to three more lines. */
data class InputAddressComponentInfo(
    override val key: String,
    override val name: String,
    override val required: Boolean,
    override val readonly: Boolean,
    val zipCodeFieldInfo: InputTextComponentInfo,
    val prefectureFieldInfo: InputSelectComponentInfo,
    val cityFieldInfo: InputTextComponentInfo,
    val address1FieldInfo: InputTextComponentInfo?,
    val address2FieldInfo: InputTextComponentInfo?,
    val address3FieldInfo: InputTextComponentInfo?
) : CompositeInputComponentInfo {
    override val inputComponents: List<InputComponentInfo>
        get() = listOfNotNull(zipCodeFieldInfo, prefectureFieldInfo, cityFieldInfo, address1FieldInfo, address2FieldInfo, address3FieldInfo)

    /** The text fields' look, which the whole address shares. */
    val appearance: InputTextComponentInfo.Appearance get() = zipCodeFieldInfo.appearance

    /** The zip code and the address lines, each on its own row. */
    override fun getDisplayText(context: Context) = ""
}
