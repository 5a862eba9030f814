package li.yapp.sdk.core.domain.entity

/** Values a user typed into a web form, kept per page to fill it in again. */
class WebFormAutoCompleteSetting {
    /** The keys the kept values (and older, encrypted account names) are encrypted with. */
    data class EncryptionSettings(val overrideUrlKey: String, val credentialJsonKey: String)

    data class Item(val targetUrl: String, val fields: List<Field>) {
        data class Field(val itemKey: String, val value: String)
    }
}
