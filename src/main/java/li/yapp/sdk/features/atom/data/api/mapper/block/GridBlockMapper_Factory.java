/*
 * Supplies GridBlockMapper instances whose constructor takes a LayoutAppearanceMapper and an
 * ItemMapper. The factory keeps a provider for each, and get() resolves both and hands them to
 * newInstance, so every request yields a separate GridBlockMapper.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.item.ItemMapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GridBlockMapper_Factory implements Provider<GridBlockMapper> {
  public final Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider;

  public final Provider<ItemMapper> itemMapperProvider;

  public GridBlockMapper_Factory(Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ItemMapper> itemMapperProvider) {
    this.layoutAppearanceMapperProvider = layoutAppearanceMapperProvider;
    this.itemMapperProvider = itemMapperProvider;
  }

  @Override
  public GridBlockMapper get() {
    return newInstance(layoutAppearanceMapperProvider.get(), itemMapperProvider.get());
  }

  public static GridBlockMapper_Factory create(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ItemMapper> itemMapperProvider) {
    // Only wraps the providers, and none of them is called until get().
    return new GridBlockMapper_Factory(layoutAppearanceMapperProvider, itemMapperProvider);
  }

  public static GridBlockMapper newInstance(LayoutAppearanceMapper layoutAppearanceMapper,
      ItemMapper itemMapper) {
    // Arguments reach the constructor unchanged and in the same order, with the appearance mapper
    // first.
    return new GridBlockMapper(layoutAppearanceMapper, itemMapper);
  }
}
