/*
 * Supplies BlockMapper instances, which need seven block-specific mappers: grid, horizontal
 * scroll, carousel, title, title-button, button and point card. The factory stores one provider
 * per mapper, and get() draws from all seven to call the BlockMapper constructor. newInstance does
 * the same construction for callers that already hold the mappers.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BlockMapper_Factory implements Provider<BlockMapper> {
  public final Provider<GridBlockMapper> gridBlockMapperProvider;

  public final Provider<HorizontalScrollBlockMapper> horizontalScrollBlockMapperProvider;

  public final Provider<CarouselBlockMapper> carouselBlockMapperProvider;

  public final Provider<TitleBlockMapper> titleBlockMapperProvider;

  public final Provider<TitleButtonBlockMapper> titleButtonBlockMapperProvider;

  public final Provider<ButtonBlockMapper> buttonBlockMapperProvider;

  public final Provider<PointCardBlockMapper> pointCardBlockMapperProvider;

  // Each parameter has a distinct type, so a provider passed in the wrong slot is rejected at
  // compile time rather than silently miswired.
  public BlockMapper_Factory(Provider<GridBlockMapper> gridBlockMapperProvider,
      Provider<HorizontalScrollBlockMapper> horizontalScrollBlockMapperProvider,
      Provider<CarouselBlockMapper> carouselBlockMapperProvider,
      Provider<TitleBlockMapper> titleBlockMapperProvider,
      Provider<TitleButtonBlockMapper> titleButtonBlockMapperProvider,
      Provider<ButtonBlockMapper> buttonBlockMapperProvider,
      Provider<PointCardBlockMapper> pointCardBlockMapperProvider) {
    this.gridBlockMapperProvider = gridBlockMapperProvider;
    this.horizontalScrollBlockMapperProvider = horizontalScrollBlockMapperProvider;
    this.carouselBlockMapperProvider = carouselBlockMapperProvider;
    this.titleBlockMapperProvider = titleBlockMapperProvider;
    this.titleButtonBlockMapperProvider = titleButtonBlockMapperProvider;
    this.buttonBlockMapperProvider = buttonBlockMapperProvider;
    this.pointCardBlockMapperProvider = pointCardBlockMapperProvider;
  }

  @Override
  public BlockMapper get() {
    // Each call asks all seven providers in turn, grid first and point card last, and returns a
    // new BlockMapper. If any provider's get() throws, no BlockMapper is built and the exception
    // propagates.
    return newInstance(gridBlockMapperProvider.get(), horizontalScrollBlockMapperProvider.get(), carouselBlockMapperProvider.get(), titleBlockMapperProvider.get(), titleButtonBlockMapperProvider.get(), buttonBlockMapperProvider.get(), pointCardBlockMapperProvider.get());
  }

  // Static counterpart of the constructor that returns a new factory wrapping the same seven
  // providers without calling any of them yet.
  public static BlockMapper_Factory create(Provider<GridBlockMapper> gridBlockMapperProvider,
      Provider<HorizontalScrollBlockMapper> horizontalScrollBlockMapperProvider,
      Provider<CarouselBlockMapper> carouselBlockMapperProvider,
      Provider<TitleBlockMapper> titleBlockMapperProvider,
      Provider<TitleButtonBlockMapper> titleButtonBlockMapperProvider,
      Provider<ButtonBlockMapper> buttonBlockMapperProvider,
      Provider<PointCardBlockMapper> pointCardBlockMapperProvider) {
    return new BlockMapper_Factory(gridBlockMapperProvider, horizontalScrollBlockMapperProvider, carouselBlockMapperProvider, titleBlockMapperProvider, titleButtonBlockMapperProvider, buttonBlockMapperProvider, pointCardBlockMapperProvider);
  }

  // Skips the providers entirely and passes the seven given mappers straight to the BlockMapper
  // constructor in the same order.
  public static BlockMapper newInstance(GridBlockMapper gridBlockMapper,
      HorizontalScrollBlockMapper horizontalScrollBlockMapper,
      CarouselBlockMapper carouselBlockMapper, TitleBlockMapper titleBlockMapper,
      TitleButtonBlockMapper titleButtonBlockMapper, ButtonBlockMapper buttonBlockMapper,
      PointCardBlockMapper pointCardBlockMapper) {
    return new BlockMapper(gridBlockMapper, horizontalScrollBlockMapper, carouselBlockMapper, titleBlockMapper, titleButtonBlockMapper, buttonBlockMapper, pointCardBlockMapper);
  }
}
