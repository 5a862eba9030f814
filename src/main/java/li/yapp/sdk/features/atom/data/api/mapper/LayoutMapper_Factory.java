/*
 * Supplies LayoutMapper instances by pulling a LayoutAppearanceMapper and a BlockMapper from two
 * providers and passing them to its constructor. get() is the provider path, and newInstance is
 * the direct path for callers that already hold both mappers.
 */
package li.yapp.sdk.features.atom.data.api.mapper;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.data.api.mapper.block.BlockMapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LayoutMapper_Factory implements Provider<LayoutMapper> {
  public final Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider;

  public final Provider<BlockMapper> blockMapperProvider;

  public LayoutMapper_Factory(Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<BlockMapper> blockMapperProvider) {
    this.layoutAppearanceMapperProvider = layoutAppearanceMapperProvider;
    this.blockMapperProvider = blockMapperProvider;
  }

  @Override
  public LayoutMapper get() {
    // Builds a new LayoutMapper on every call. The appearance provider is asked first and the
    // block provider second, following Java's left-to-right argument order.
    return newInstance(layoutAppearanceMapperProvider.get(), blockMapperProvider.get());
  }

  public static LayoutMapper_Factory create(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<BlockMapper> blockMapperProvider) {
    return new LayoutMapper_Factory(layoutAppearanceMapperProvider, blockMapperProvider);
  }

  public static LayoutMapper newInstance(LayoutAppearanceMapper layoutAppearanceMapper,
      BlockMapper blockMapper) {
    return new LayoutMapper(layoutAppearanceMapper, blockMapper);
  }
}
