/*
 * Supplies TitleBlockMapper instances, whose only dependency is a LayoutAppearanceMapper. get()
 * draws it from the stored provider and passes it through newInstance to the constructor.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TitleBlockMapper_Factory implements Provider<TitleBlockMapper> {
  public final Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider;

  public TitleBlockMapper_Factory(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider) {
    this.layoutAppearanceMapperProvider = layoutAppearanceMapperProvider;
  }

  @Override
  public TitleBlockMapper get() {
    // Returns a fresh TitleBlockMapper on each call, and the provider is consulted every time
    // rather than once when the factory is made.
    return newInstance(layoutAppearanceMapperProvider.get());
  }

  public static TitleBlockMapper_Factory create(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider) {
    return new TitleBlockMapper_Factory(layoutAppearanceMapperProvider);
  }

  public static TitleBlockMapper newInstance(LayoutAppearanceMapper layoutAppearanceMapper) {
    return new TitleBlockMapper(layoutAppearanceMapper);
  }
}
