/*
 * Fetches the CMS review setting through the service and converts the returned JSON into the
 * domain ReviewSetting with ReviewSettingMapper.
 */
package li.yapp.sdk.core.data.api

import li.yapp.sdk.core.domain.entity.ReviewSetting
import li.yapp.sdk.model.api.YLService

class ReviewRemoteDataSource(private val service: YLService) {

    suspend fun cmsReviewSetting(): ReviewSetting {
        val json = service.reviewSetting()
        return ReviewSettingMapper.mapFromReviewSettingJson(json)
    }
}
