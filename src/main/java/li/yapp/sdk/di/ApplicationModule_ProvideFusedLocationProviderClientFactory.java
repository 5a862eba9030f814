/*
 * Supplies a FusedLocationProviderClient created by ApplicationModule from a Context. get()
 * fetches the Context from its provider and delegates to the static
 * provideFusedLocationProviderClient on every call. That method returns the module's client and
 * fails on null. create only stores the module and the provider.
 */
package li.yapp.sdk.di;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFusedLocationProviderClientFactory implements Provider {
  public final ApplicationModule module;

  public final Provider<Context> contextProvider;

  public ApplicationModule_ProvideFusedLocationProviderClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    return provideFusedLocationProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideFusedLocationProviderClientFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideFusedLocationProviderClientFactory(module, contextProvider);
  }

  public static FusedLocationProviderClient provideFusedLocationProviderClient(
      ApplicationModule instance, Context context) {
    FusedLocationProviderClient client = instance.provideFusedLocationProviderClient(context);
    // A null client from the module is turned into an exception here.
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
