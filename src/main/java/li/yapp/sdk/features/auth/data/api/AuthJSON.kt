package li.yapp.sdk.features.auth.data.api

/** The sign-in service's answer: whether this device's user is signed in, and as whom. */
data class AuthSessionJSON(val signedIn: Boolean = false, val id: String = "", val email: String = "")
