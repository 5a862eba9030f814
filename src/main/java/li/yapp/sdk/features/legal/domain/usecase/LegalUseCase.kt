/*
 * Passes the legal URL straight to LegalRepository and returns its Result unchanged, so failures
 * arrive as a failed Result rather than as an exception.
 */
package li.yapp.sdk.features.legal.domain.usecase

import javax.inject.Inject
import li.yapp.sdk.features.legal.data.LegalRepository
import li.yapp.sdk.features.legal.domain.entity.LegalData

class LegalUseCase @Inject constructor(private val legalRepository: LegalRepository) {
  suspend fun getLegalData(legalUrl: String): Result<LegalData> = legalRepository.fetchLegalData(legalUrl)
}
