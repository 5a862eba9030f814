/*
 * Supplies a YLDefaultManager built by ApplicationModule from a Context. get() fetches the Context
 * from its provider and delegates to the static provideYLDefaultManager each time, so any reuse of
 * an instance depends on the module. create only stores the module and the provider.
 */
package li.yapp.sdk.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import li.yapp.sdk.config.YLDefaultManager;

public final class ApplicationModule_ProvideYLDefaultManagerFactory implements Provider {
  public final ApplicationModule module;

  public final Provider<Context> contextProvider;

  public ApplicationModule_ProvideYLDefaultManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public YLDefaultManager get() {
    return provideYLDefaultManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideYLDefaultManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideYLDefaultManagerFactory(module, contextProvider);
  }

  public static YLDefaultManager provideYLDefaultManager(ApplicationModule instance,
      Context context) {
    YLDefaultManager manager = instance.provideYLDefaultManager(context);
    // A null manager from the module fails with an exception here.
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
