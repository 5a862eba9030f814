/*
 * Dagger factory for the LegalViewModel key string, shared as a single instance.
 */
package li.yapp.sdk.features.legal.presentation;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LegalViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static LegalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = LegalViewModel_HiltModules.KeyModule.provide();
    // Fails instead of letting a null key reach the graph.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  /**
   * The holder class defers creating the single instance until create() first touches it.
   */
  public static final class InstanceHolder {
    public static final LegalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LegalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
