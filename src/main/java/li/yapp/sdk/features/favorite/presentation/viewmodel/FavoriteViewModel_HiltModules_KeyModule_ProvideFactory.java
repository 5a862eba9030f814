/*
 * Supplies the FavoriteViewModel key string from KeyModule through a provider. The create method
 * always returns the single instance held in InstanceHolder.
 */
package li.yapp.sdk.features.favorite.presentation.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FavoriteViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static FavoriteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = FavoriteViewModel_HiltModules.KeyModule.provide();
    // Fails at once if the module method gave null, so a provider call never yields a null key.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    public static final FavoriteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoriteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
