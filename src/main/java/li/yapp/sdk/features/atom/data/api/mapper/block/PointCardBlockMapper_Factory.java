/*
 * Supplies PointCardBlockMapper instances, which depend on five collaborators: a Gson instance,
 * the Android CookieManager, a LayoutAppearanceMapper, an ActionMapper and an
 * AtomDataRemoteDataSource. Unlike the other block mapper factories, this one reaches beyond the
 * mapper layer to a JSON library, the platform cookie store and a remote data source. get()
 * resolves all five providers and calls newInstance, which forwards them to the constructor.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block;

import android.webkit.CookieManager;

import com.google.gson.Gson;

import javax.inject.Provider;

import li.yapp.sdk.features.atom.data.AtomDataRemoteDataSource;
import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper;
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PointCardBlockMapper_Factory implements Provider<PointCardBlockMapper> {
  public final Provider<Gson> gsonProvider;

  // Gives access to the platform CookieManager. The provider is asked for it only inside get(),
  // not when the factory is built.
  public final Provider<CookieManager> cookieManagerProvider;

  public final Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider;

  public final Provider<ActionMapper> actionMapperProvider;

  public final Provider<AtomDataRemoteDataSource> atomDataRemoteDataSourceProvider;

  public PointCardBlockMapper_Factory(Provider<Gson> gsonProvider,
      Provider<CookieManager> cookieManagerProvider,
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ActionMapper> actionMapperProvider,
      Provider<AtomDataRemoteDataSource> atomDataRemoteDataSourceProvider) {
    this.gsonProvider = gsonProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.layoutAppearanceMapperProvider = layoutAppearanceMapperProvider;
    this.actionMapperProvider = actionMapperProvider;
    this.atomDataRemoteDataSourceProvider = atomDataRemoteDataSourceProvider;
  }

  @Override
  public PointCardBlockMapper get() {
    // Providers are asked in declaration order, Gson first and the remote data source last, and
    // each call returns a new PointCardBlockMapper.
    return newInstance(gsonProvider.get(), cookieManagerProvider.get(), layoutAppearanceMapperProvider.get(), actionMapperProvider.get(), atomDataRemoteDataSourceProvider.get());
  }

  public static PointCardBlockMapper_Factory create(Provider<Gson> gsonProvider,
      Provider<CookieManager> cookieManagerProvider,
      Provider<LayoutAppearanceMapper> layoutAppearanceMapperProvider,
      Provider<ActionMapper> actionMapperProvider,
      Provider<AtomDataRemoteDataSource> atomDataRemoteDataSourceProvider) {
    return new PointCardBlockMapper_Factory(gsonProvider, cookieManagerProvider, layoutAppearanceMapperProvider, actionMapperProvider, atomDataRemoteDataSourceProvider);
  }

  public static PointCardBlockMapper newInstance(Gson gson, CookieManager cookieManager,
      LayoutAppearanceMapper layoutAppearanceMapper, ActionMapper actionMapper,
      AtomDataRemoteDataSource atomDataRemoteDataSource) {
    // Argument order matches the constructor parameters exactly. Every type differs, so a
    // misordered call would not compile.
    return new PointCardBlockMapper(gson, cookieManager, layoutAppearanceMapper, actionMapper, atomDataRemoteDataSource);
  }
}
