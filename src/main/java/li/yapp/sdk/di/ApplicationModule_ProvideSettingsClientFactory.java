/*
 * Supplies a location SettingsClient that ApplicationModule creates from a Context. get() pulls
 * the Context from its provider on every call and passes it to the static provideSettingsClient.
 * That method returns the module's client unless it is null.
 */
package li.yapp.sdk.di;

import android.content.Context;

import com.google.android.gms.location.SettingsClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSettingsClientFactory implements Provider {
  public final ApplicationModule module;

  public final Provider<Context> contextProvider;

  public ApplicationModule_ProvideSettingsClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsClient get() {
    return provideSettingsClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideSettingsClientFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideSettingsClientFactory(module, contextProvider);
  }

  public static SettingsClient provideSettingsClient(ApplicationModule instance, Context context) {
    SettingsClient client = instance.provideSettingsClient(context);
    // A null client throws here instead of being injected.
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
