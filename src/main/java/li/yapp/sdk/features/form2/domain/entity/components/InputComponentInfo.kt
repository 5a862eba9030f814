package li.yapp.sdk.features.form2.domain.entity.components

/** An input; [key] names its value in a send. */
interface InputComponentInfo : ComponentInfo {
    val key: String
    val name: String
    val required: Boolean
    val readonly: Boolean

    fun hasValue(): Boolean
}
