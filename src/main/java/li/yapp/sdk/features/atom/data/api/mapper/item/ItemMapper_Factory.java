/*
 * Supplies ItemMapper instances, which the carousel, grid and horizontal-scroll factories take as
 * a dependency. Each ItemMapper is built from a LayoutAppearanceMapper, an ActionMapper and an
 * AtomDataRemoteDataSource. The factory stores a provider for each and resolves all three inside
 * get(). newInstance performs the construction and can be called directly with ready-made
 * collaborators.
 */
package li.yapp.sdk.features.atom.data.api.mapper.item;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.data.AtomDataRemoteDataSource;
import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper;
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ItemMapper_Factory implements Provider<ItemMapper> {
  public final Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider;

  public final Provider<ActionMapper> actionMapperProvider;

  // Holds the remote data source provider. Of the mappers built by these factories, only
  // ItemMapper and PointCardBlockMapper take a remote data source.
  public final Provider<AtomDataRemoteDataSource> atomDataRemoteDataSourceProvider;

  public ItemMapper_Factory(Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ActionMapper> actionMapperProvider,
      Provider<AtomDataRemoteDataSource> atomDataRemoteDataSourceProvider) {
    this.layoutAppearanceMapperProvider = layoutAppearanceMapperProvider;
    this.actionMapperProvider = actionMapperProvider;
    this.atomDataRemoteDataSourceProvider = atomDataRemoteDataSourceProvider;
  }

  @Override
  public ItemMapper get() {
    // Makes three provider calls per request, in parameter order, and returns a new ItemMapper
    // each time.
    return newInstance(layoutAppearanceMapperProvider.get(), actionMapperProvider.get(), atomDataRemoteDataSourceProvider.get());
  }

  public static ItemMapper_Factory create(Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ActionMapper> actionMapperProvider,
      Provider<AtomDataRemoteDataSource> atomDataRemoteDataSourceProvider) {
    return new ItemMapper_Factory(layoutAppearanceMapperProvider, actionMapperProvider, atomDataRemoteDataSourceProvider);
  }

  public static ItemMapper newInstance(LayoutAppearanceMapper layoutAppearanceMapper,
      ActionMapper actionMapper, AtomDataRemoteDataSource atomDataRemoteDataSource) {
    return new ItemMapper(layoutAppearanceMapper, actionMapper, atomDataRemoteDataSource);
  }
}
