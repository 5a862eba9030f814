/*
 * Makes the application the owner of the app-wide Hilt component and injects the application's own
 * fields from it at startup. The manager builds the component through the supplier below, and
 * onCreate casts that component to the application injector.
 */
package li.yapp.sdk.application;

import li.yapp.sdk.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_YLApplication extends BaseApplication implements GeneratedComponentManager {
  /**
   * The supplier passes this application as the context for the application-context module, which
   * the view-model factory reads back through provideApplication.
   */
  public final ApplicationComponentManager applicationComponentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerYLApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_YLApplication.this)).build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return applicationComponentManager().generatedComponent();
  }

  public final ApplicationComponentManager applicationComponentManager() {
    return applicationComponentManager;
  }

  public GeneratedComponentManager componentManager() {
    return applicationComponentManager();
  }

  @Override
  public void onCreate() {
    ((YLApplication_GeneratedInjector) generatedComponent()).injectYLApplication(((YLApplication) this));
    // Injection runs before the base class onCreate, so the fields set by the members injector are
    // already assigned when BaseApplication's startup code runs.
    super.onCreate();
  }
}
