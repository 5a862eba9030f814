/*
 * Supplies the Android Resources obtained by ApplicationModule from a Context. get() resolves the
 * Context through its provider and delegates to the static provideResources each time, with no
 * caching here. A null from the module makes the static method throw.
 */
package li.yapp.sdk.di;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideResourcesFactory implements Provider {
  public final ApplicationModule module;

  public final Provider<Context> contextProvider;

  public ApplicationModule_ProvideResourcesFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideResources(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideResourcesFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideResourcesFactory(module, contextProvider);
  }

  public static Resources provideResources(ApplicationModule instance, Context context) {
    // The module decides which Resources are returned for the given Context.
    Resources resources = instance.provideResources(context);
    Preconditions.checkNotNullFromProvides(resources);
    return resources;
  }
}
