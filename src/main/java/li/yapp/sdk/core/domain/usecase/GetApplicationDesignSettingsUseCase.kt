/*
 * Passes design-settings reads straight to the repository: getOrNull is a one-off read that may be
 * null, and observe is a flow of updates.
 */
package li.yapp.sdk.core.domain.usecase

import kotlinx.coroutines.flow.Flow
import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository
import li.yapp.sdk.core.domain.entity.ApplicationDesignSettings

class GetApplicationDesignSettingsUseCase(private val repository: ApplicationDesignSettingsRepository) {
    fun getOrNull(): ApplicationDesignSettings? = repository.getOrNull()

    fun observe(): Flow<ApplicationDesignSettings> = repository.observe()
}
