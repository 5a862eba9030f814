/*
 * Supplies the OkHttpClient that OkHttpClientModule builds from a Context and a YLAdIDManager. On
 * each get() both are fetched from their providers and passed to the static provideOkHttpClient.
 * That method calls the module and rejects a null result. This class keeps no client between
 * calls.
 */
package li.yapp.sdk.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import li.yapp.sdk.model.YLAdIDManager;

import okhttp3.OkHttpClient;

public final class OkHttpClientModule_ProvideOkHttpClientFactory implements Provider {
  public final OkHttpClientModule module;

  public final Provider<Context> contextProvider;

  public final Provider<YLAdIDManager> adIdManagerProvider;

  public OkHttpClientModule_ProvideOkHttpClientFactory(OkHttpClientModule module,
      Provider<Context> contextProvider, Provider<YLAdIDManager> adIdManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adIdManagerProvider = adIdManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // The Context provider runs before the ad-id manager provider.
    return provideOkHttpClient(module, contextProvider.get(), adIdManagerProvider.get());
  }

  public static OkHttpClientModule_ProvideOkHttpClientFactory create(OkHttpClientModule module,
      Provider<Context> contextProvider, Provider<YLAdIDManager> adIdManagerProvider) {
    return new OkHttpClientModule_ProvideOkHttpClientFactory(module, contextProvider, adIdManagerProvider);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpClientModule instance, Context context,
      YLAdIDManager adIDManager) {
    OkHttpClient client = instance.provideOkHttpClient(context, adIDManager);
    // A null client from the module throws here instead of reaching the network code.
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
