/*
 * Routes a requested appearance class to the matching page, space, group, block or item mapper and
 * returns that mapper's result typed as the class that was asked for. Callers pass an array of
 * flat string maps. Page and group appearances ignore the array; space, grid-block and item
 * appearances read only the first map; the other blocks read the first two. Matching is by exact
 * class, and a class with no branch gets an appearance object with no members of its own.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import kotlin.reflect.KClass
import li.yapp.sdk.features.atom.domain.entity.appearance.Appearance
import li.yapp.sdk.features.atom.domain.entity.appearance.BasicPageAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.ButtonBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.CarouselBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.GridBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalBItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalCItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalScrollBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.ImageAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.MainSpaceAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TextAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleButtonBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalBItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalCItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalDItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalEItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.WrapGroupAppearance

/**
 * Holds only the five injected mappers; it chooses which one to call and builds no entity itself.
 */
class LayoutAppearanceMapper(
    private val spaceMapper: SpaceAppearanceMapper,
    private val pageMapper: PageAppearanceMapper,
    private val groupMapper: GroupAppearanceMapper,
    private val blockMapper: BlockAppearanceMapper,
    private val itemMapper: ItemAppearanceMapper,
) : AppearanceMapper {
    /**
     * Precondition: appearanceMaps must hold at least as many maps as the chosen branch reads, or
     * array indexing throws ArrayIndexOutOfBoundsException. For example, asking for
     * TitleBlockAppearance with a one-element array fails at appearanceMaps[1], while
     * BasicPageAppearance accepts an empty array.
     */
    fun <T : Appearance> mapToAppearance(appearanceMaps: Array<Map<String, String>>, clazz: KClass<T>): T {
        // The when compares KClass values by equality. A subclass of a listed type therefore does
        // not match its parent's branch and falls through to else.
        return when (clazz) {
            // Page and group appearances take no input from the maps at all.
            BasicPageAppearance::class -> pageMapper.mapToBasicPageAppearance()
            MainSpaceAppearance::class -> spaceMapper.mapToMainSpaceAppearance(appearanceMaps[0])
            WrapGroupAppearance::class -> groupMapper.mapToWrapGroupAppearance()

            GridBlockAppearance::class -> blockMapper.mapToGridBlockAppearance(appearanceMaps[0])
            // Two-map blocks receive index 0 and index 1 in that order. Swapping the order of the
            // array swaps which map is passed as which argument.
            HorizontalScrollBlockAppearance::class -> blockMapper.mapToHorizontalScrollAppearance(appearanceMaps[0], appearanceMaps[1])
            CarouselBlockAppearance::class -> blockMapper.mapToCarouselBlockAppearance(appearanceMaps[0], appearanceMaps[1])
            TitleBlockAppearance::class -> blockMapper.mapToTitleBlockAppearance(appearanceMaps[0], appearanceMaps[1])
            TitleButtonBlockAppearance::class -> blockMapper.mapToTitleButtonBlockAppearance(appearanceMaps[0], appearanceMaps[1])
            ButtonBlockAppearance::class -> blockMapper.mapToButtonBlockAppearance(appearanceMaps[0], appearanceMaps[1])

            // Every item variant reads only index 0, and any further maps in the array are
            // ignored.
            HorizontalAItemAppearance::class -> itemMapper.mapToHorizontalAItemAppearance(appearanceMaps[0])
            HorizontalBItemAppearance::class -> itemMapper.mapToHorizontalBItemAppearance(appearanceMaps[0])
            HorizontalCItemAppearance::class -> itemMapper.mapToHorizontalCItemAppearance(appearanceMaps[0])
            VerticalAItemAppearance::class -> itemMapper.mapToVerticalAItemAppearance(appearanceMaps[0])
            VerticalBItemAppearance::class -> itemMapper.mapToVerticalBItemAppearance(appearanceMaps[0])
            VerticalCItemAppearance::class -> itemMapper.mapToVerticalCItemAppearance(appearanceMaps[0])
            VerticalDItemAppearance::class -> itemMapper.mapToVerticalDItemAppearance(appearanceMaps[0])
            VerticalEItemAppearance::class -> itemMapper.mapToVerticalEItemAppearance(appearanceMaps[0])
            ImageAItemAppearance::class -> itemMapper.mapToImageAItemAppearance(appearanceMaps[0])
            TextAItemAppearance::class -> itemMapper.mapToTextAItemAppearance(appearanceMaps[0])

            PointCardBlockAppearance::class -> blockMapper.mapToPointCardBlockAppearance(appearanceMaps[0], appearanceMaps[1])
            // The point-card layouts are nested types of PointCardItemAppearance. The block mapper
            // builds them, not the item mapper, and each reads only the first map.
            PointCardItemAppearance.BarcodeLayout::class -> blockMapper.mapToPointCardBarcodeLayoutItemAppearance(appearanceMaps[0])
            PointCardItemAppearance.QRCodeLayout::class -> blockMapper.mapToPointCardQRCodeLayoutItemAppearance(appearanceMaps[0])

            // Unsupported types fall back to an empty appearance
            else -> object : Appearance {}
        } as T
    }
}
