/*
 * Supplies a Coil ImageLoader built by ApplicationModule from a Context and an OkHttpClient. On
 * each get() both dependencies are fetched from their providers and passed to the static
 * provideCoilImageLoader. That method calls the module and rejects a null result. No loader is
 * cached in this class.
 */
package li.yapp.sdk.di;

import android.content.Context;

import coil.ImageLoader;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideCoilImageLoaderFactory implements Provider {
  public final ApplicationModule module;

  public final Provider<Context> contextProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public ApplicationModule_ProvideCoilImageLoaderFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ImageLoader get() {
    // The Context is fetched before the OkHttpClient, so that is the order in which their
    // providers run.
    return provideCoilImageLoader(module, contextProvider.get(), okHttpClientProvider.get());
  }

  public static ApplicationModule_ProvideCoilImageLoaderFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApplicationModule_ProvideCoilImageLoaderFactory(module, contextProvider, okHttpClientProvider);
  }

  public static ImageLoader provideCoilImageLoader(ApplicationModule instance, Context context,
      OkHttpClient okHttpClient) {
    ImageLoader loader = instance.provideCoilImageLoader(context, okHttpClient);
    // A null loader from the module throws here.
    Preconditions.checkNotNullFromProvides(loader);
    return loader;
  }
}
