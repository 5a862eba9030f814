/*
 * Supplies TitleButtonBlockMapper instances from a LayoutAppearanceMapper and an ActionMapper, the
 * same dependency pair as the button block factory. The constructor and create store the two
 * providers, get() resolves them on demand, and newInstance builds the mapper.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper;
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TitleButtonBlockMapper_Factory implements Provider<TitleButtonBlockMapper> {
  public final Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider;

  public final Provider<ActionMapper> actionMapperProvider;

  public TitleButtonBlockMapper_Factory(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ActionMapper> actionMapperProvider) {
    this.layoutAppearanceMapperProvider = layoutAppearanceMapperProvider;
    this.actionMapperProvider = actionMapperProvider;
  }

  @Override
  public TitleButtonBlockMapper get() {
    // The appearance mapper is resolved first and the action mapper second, and every call yields
    // a separate TitleButtonBlockMapper.
    return newInstance(layoutAppearanceMapperProvider.get(), actionMapperProvider.get());
  }

  public static TitleButtonBlockMapper_Factory create(
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ActionMapper> actionMapperProvider) {
    // Static alternative to the constructor. Nothing is resolved here, so creating the factory
    // never calls a provider.
    return new TitleButtonBlockMapper_Factory(layoutAppearanceMapperProvider, actionMapperProvider);
  }

  public static TitleButtonBlockMapper newInstance(LayoutAppearanceMapper layoutAppearanceMapper,
      ActionMapper actionMapper) {
    return new TitleButtonBlockMapper(layoutAppearanceMapper, actionMapper);
  }
}
