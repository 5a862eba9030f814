/*
 * Fetches the store's appearance and reports any failure as a Result.
 */
package li.yapp.sdk.features.valvilia.domain.usecase

import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository
import li.yapp.sdk.features.valvilia.domain.entity.appearance.Appearance

class GetValviLiaAppearanceUseCase(private val repository: YLValviLiaRepository) {
    /**
     * Network, parsing and missing-body errors all become a failed Result.
     */
    suspend fun getAppearance(baseUri: String, tabBarId: String): Result<Appearance> =
        runCatching { repository.getAppearance(baseUri, tabBarId) }
}
