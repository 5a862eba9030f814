package li.yapp.sdk.features.auth.data

import li.yapp.sdk.features.auth.data.api.AuthSessionJSON
import li.yapp.sdk.model.api.YLService

/** The sign-in service's calls. */
class YLAuthRemoteDataSource(private val service: YLService) {
    /** The signed-in session, or null when the id or password is refused. */
    suspend fun login(id: String, password: String): AuthSessionJSON? =
        service.authLogin(id, password).let { if (it.isSuccessful) it.body() else null }

    /** True when the password-reset mail went out. */
    suspend fun sendPasswordMail(email: String): Boolean = service.authPasswordMail(email).isSuccessful
}
