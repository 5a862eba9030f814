/*
 * Supplies the BaseApplication by passing the Application from its provider to
 * ApplicationModule.customApplication. get() fetches the Application and delegates on every call,
 * with no caching in this class. The static customApplication can be called directly with a module
 * and an Application.
 */
package li.yapp.sdk.di;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import li.yapp.sdk.BaseApplication;

public final class ApplicationModule_CustomApplicationFactory implements Provider {
  public final ApplicationModule module;

  public final Provider<Application> applicationProvider;

  public ApplicationModule_CustomApplicationFactory(ApplicationModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BaseApplication get() {
    return customApplication(module, applicationProvider.get());
  }

  public static ApplicationModule_CustomApplicationFactory create(ApplicationModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationModule_CustomApplicationFactory(module, applicationProvider);
  }

  public static BaseApplication customApplication(ApplicationModule instance,
      Application application) {
    BaseApplication customApplication = instance.customApplication(application);
    // If the module returns null, this throws instead of injecting null.
    Preconditions.checkNotNullFromProvides(customApplication);
    return customApplication;
  }
}
