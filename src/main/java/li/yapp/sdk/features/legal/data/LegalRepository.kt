package li.yapp.sdk.features.legal.data

import li.yapp.sdk.features.legal.domain.entity.LegalData
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import li.yapp.sdk.model.api.YLService

class LegalRepository @Inject constructor(private val service: YLService) {
  /**
   * Any exception from the service call or from mapping the JSON, other than cancellation, is
   * returned as a failed Result rather than thrown.
   */
  suspend fun fetchLegalData(legalUrl: String): Result<LegalData> = try {
    val legalJson = service.getLegalData(legalUrl)
    Result.success(
      LegalData(
        feedId = legalJson.feed.id,
        feedItems = legalJson.feed.entry,
        logoUrl = legalJson.feed.logo,
        rights = legalJson.feed.rights
      )
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Exception) {
    Result.failure(e)
  }
}
