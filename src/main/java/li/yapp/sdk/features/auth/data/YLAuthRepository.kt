package li.yapp.sdk.features.auth.data

import li.yapp.sdk.features.auth.data.api.AuthSessionJSON
import li.yapp.sdk.features.auth.data.api.mapper.AuthJSONMapper
import li.yapp.sdk.features.auth.domain.entity.AuthData
import li.yapp.sdk.model.api.YLService

class YLAuthRepository(
    private val remoteDataSource: YLAuthRemoteDataSource,
    private val mapper: AuthJSONMapper,
    private val service: YLService
) {
    fun authData(): AuthData = mapper.map()

    /** The id gets the app's suffix (e.g. a mail domain) unless it already ends with it. */
    suspend fun login(id: String, password: String): AuthSessionJSON? {
        val suffix = authData().idAuth.idSuffix
        return remoteDataSource.login(if (id.endsWith(suffix)) id else id + suffix, password)
    }

    suspend fun sendPasswordMail(email: String): Boolean = remoteDataSource.sendPasswordMail(email)

    /** Tells the server the signed-in account's mail address; failures are left for the next start. */
    suspend fun sendEmail(email: String) {
        runCatching { service.authEmail(email) }
    }
}
