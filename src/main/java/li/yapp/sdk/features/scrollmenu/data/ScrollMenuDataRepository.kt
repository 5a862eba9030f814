package li.yapp.sdk.features.scrollmenu.data

import android.content.Context
import li.yapp.sdk.core.rx.request.StateCacheResponse
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.data.api.mapper.ScrollMenuDataMapper
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData

/** Loads the menu through the screen's own request (its cache and reload binding) and maps it. */
class ScrollMenuDataRepository(private val context: Context, private val mapper: ScrollMenuDataMapper) {
    suspend fun getScrollMenuData(
        url: String,
        request: suspend (String) -> Result<StateCacheResponse<YLScrollMenuJSON>>
    ): Result<ScrollMenuData> = request(url).mapCatching { mapper.mapToData(it) }
}
