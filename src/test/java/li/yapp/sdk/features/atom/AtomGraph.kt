/*
 * Builds the atom page use case for tests by hand, joining mappers and remote data sources over
 * one YLService. fetchPageUseCase shares one appearance mapper, one action mapper and one data
 * source among the item and block mappers. layoutAppearanceMapper creates the background, border
 * and text mappers once and hands them to every appearance mapper that takes them.
 */
package li.yapp.sdk.features.atom

import android.webkit.CookieManager
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.atom.data.AtomDataRemoteDataSource
import li.yapp.sdk.features.atom.data.AtomLayoutRemoteDataSource
import li.yapp.sdk.features.atom.data.AtomPageRepository
import li.yapp.sdk.features.atom.data.AtomPropertyRemoteDataSource
import li.yapp.sdk.features.atom.data.api.mapper.*
import li.yapp.sdk.features.atom.data.api.mapper.block.*
import li.yapp.sdk.features.atom.data.api.mapper.item.ItemMapper
import li.yapp.sdk.features.atom.domain.usecase.FetchPageUseCase
import li.yapp.sdk.model.api.YLService

/** The atom page's use case with its mappers joined as the app's DI graph joins them. */
fun fetchPageUseCase(service: YLService): FetchPageUseCase {
    // This one instance reaches every block mapper, the item mapper and LayoutMapper.
    val appearance = layoutAppearanceMapper()
    val action = ActionMapper()
    val data = AtomDataRemoteDataSource(service)
    // The grid, horizontal scroll and carousel block mappers all receive this one item mapper.
    val items = ItemMapper(appearance, action, data)
    // The point card mapper also takes the shared Gson and the process-wide CookieManager
    // instance, besides the appearance, action and data objects.
    val blocks = BlockMapper(
        GridBlockMapper(appearance, items), HorizontalScrollBlockMapper(appearance, items),
        CarouselBlockMapper(appearance, items), TitleBlockMapper(appearance),
        TitleButtonBlockMapper(appearance, action), ButtonBlockMapper(appearance, action),
        PointCardBlockMapper(YLGsonUtil.gson(), CookieManager.getInstance(), appearance, action, data),
    )
    return FetchPageUseCase(
        AtomPageRepository(AtomLayoutRemoteDataSource(service), AtomPropertyRemoteDataSource(service), LayoutMapper(appearance, blocks))
    )
}

/**
 * Builds the appearance mapper tree, passing the single background, border and text mappers to the
 * space, block, button and item mappers.
 */
fun layoutAppearanceMapper(): LayoutAppearanceMapper {
    val background = BackgroundAppearanceMapper()
    val border = BorderAppearanceMapper()
    val text = TextAppearanceMapper()
    return LayoutAppearanceMapper(
        SpaceAppearanceMapper(background), PageAppearanceMapper(), GroupAppearanceMapper(),
        BlockAppearanceMapper(background, border, text, ButtonAppearanceMapper(background, border, text)),
        ItemAppearanceMapper(background, border, ImageAppearanceMapper(), text),
    )
}
