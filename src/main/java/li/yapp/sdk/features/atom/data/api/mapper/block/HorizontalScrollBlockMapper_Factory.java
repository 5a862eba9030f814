/*
 * Supplies HorizontalScrollBlockMapper instances from a LayoutAppearanceMapper provider and an
 * ItemMapper provider. The constructor and create both just keep the providers. get() resolves
 * them and routes through newInstance, which performs the actual construction.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.item.ItemMapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HorizontalScrollBlockMapper_Factory implements Provider<HorizontalScrollBlockMapper> {
  public final Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider;

  public final Provider<ItemMapper> itemMapperProvider;

  public HorizontalScrollBlockMapper_Factory(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ItemMapper> itemMapperProvider) {
    this.layoutAppearanceMapperProvider = layoutAppearanceMapperProvider;
    this.itemMapperProvider = itemMapperProvider;
  }

  @Override
  public HorizontalScrollBlockMapper get() {
    // Each call produces a new HorizontalScrollBlockMapper. If either provider throws, the
    // exception passes through and nothing is constructed.
    return newInstance(layoutAppearanceMapperProvider.get(), itemMapperProvider.get());
  }

  public static HorizontalScrollBlockMapper_Factory create(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ItemMapper> itemMapperProvider) {
    return new HorizontalScrollBlockMapper_Factory(layoutAppearanceMapperProvider, itemMapperProvider);
  }

  public static HorizontalScrollBlockMapper newInstance(
      LayoutAppearanceMapper layoutAppearanceMapper, ItemMapper itemMapper) {
    // Callers holding concrete mappers can use this directly and avoid touching any provider.
    return new HorizontalScrollBlockMapper(layoutAppearanceMapper, itemMapper);
  }
}
