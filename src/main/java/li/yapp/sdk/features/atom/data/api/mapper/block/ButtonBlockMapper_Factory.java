/*
 * Supplies ButtonBlockMapper instances built from a LayoutAppearanceMapper and an ActionMapper.
 * get() draws one of each from the stored providers and forwards them to newInstance, which calls
 * the constructor. create and the constructor only store providers and resolve nothing.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper;
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ButtonBlockMapper_Factory implements Provider<ButtonBlockMapper> {
  public final Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider;

  public final Provider<ActionMapper> actionMapperProvider;

  public ButtonBlockMapper_Factory(Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ActionMapper> actionMapperProvider) {
    this.layoutAppearanceMapperProvider = layoutAppearanceMapperProvider;
    this.actionMapperProvider = actionMapperProvider;
  }

  @Override
  public ButtonBlockMapper get() {
    // Returns a new ButtonBlockMapper per call. A null provider field surfaces here as a
    // NullPointerException, not when the factory is created.
    return newInstance(layoutAppearanceMapperProvider.get(), actionMapperProvider.get());
  }

  public static ButtonBlockMapper_Factory create(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ActionMapper> actionMapperProvider) {
    return new ButtonBlockMapper_Factory(layoutAppearanceMapperProvider, actionMapperProvider);
  }

  public static ButtonBlockMapper newInstance(LayoutAppearanceMapper layoutAppearanceMapper,
      ActionMapper actionMapper) {
    return new ButtonBlockMapper(layoutAppearanceMapper, actionMapper);
  }
}
