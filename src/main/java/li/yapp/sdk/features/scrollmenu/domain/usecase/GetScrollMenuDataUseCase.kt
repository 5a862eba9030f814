/*
 * Hands the url and the request function straight to the repository and returns its result
 * unchanged, so the caller decides how the document is fetched.
 */
package li.yapp.sdk.features.scrollmenu.domain.usecase

import li.yapp.sdk.core.rx.request.StateCacheResponse
import li.yapp.sdk.features.scrollmenu.data.ScrollMenuDataRepository
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData

class GetScrollMenuDataUseCase(private val repository: ScrollMenuDataRepository) {
    suspend operator fun invoke(
        url: String,
        request: suspend (String) -> Result<StateCacheResponse<YLScrollMenuJSON>>
    ): Result<ScrollMenuData> = repository.getScrollMenuData(url, request)
}
