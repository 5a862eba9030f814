/*
 * Supplies CarouselBlockMapper instances from a LayoutAppearanceMapper and an ItemMapper, the same
 * pair of dependencies the grid and horizontal-scroll factories take. Providers are stored at
 * construction and are only asked for values when get() runs.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.item.ItemMapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CarouselBlockMapper_Factory implements Provider<CarouselBlockMapper> {
  public final Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider;

  public final Provider<ItemMapper> itemMapperProvider;

  public CarouselBlockMapper_Factory(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ItemMapper> itemMapperProvider) {
    this.layoutAppearanceMapperProvider = layoutAppearanceMapperProvider;
    this.itemMapperProvider = itemMapperProvider;
  }

  @Override
  public CarouselBlockMapper get() {
    // The appearance mapper is requested before the item mapper, and each call returns a distinct
    // CarouselBlockMapper.
    return newInstance(layoutAppearanceMapperProvider.get(), itemMapperProvider.get());
  }

  public static CarouselBlockMapper_Factory create(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ItemMapper> itemMapperProvider) {
    return new CarouselBlockMapper_Factory(layoutAppearanceMapperProvider, itemMapperProvider);
  }

  public static CarouselBlockMapper newInstance(LayoutAppearanceMapper layoutAppearanceMapper,
      ItemMapper itemMapper) {
    // Used by get() and by any caller that already holds both mappers and wants to bypass the
    // providers.
    return new CarouselBlockMapper(layoutAppearanceMapper, itemMapper);
  }
}
