/*
 * Supplies a PermissionManager bound to an activity by asking ActivityModule for one. The
 * FragmentActivity is fetched from its provider each time get() runs, and nothing is cached here.
 * create only wraps the two inputs, and the static permissionManager does the module call.
 */
package li.yapp.sdk.di;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import li.yapp.sdk.core.presentation.PermissionManager;

public final class ActivityModule_PermissionManagerFactory implements Provider {
  public final ActivityModule module;

  public final Provider<FragmentActivity> activityProvider;

  public ActivityModule_PermissionManagerFactory(ActivityModule module,
      Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public PermissionManager get() {
    // The activity is resolved lazily, at the moment a manager is requested.
    return permissionManager(module, activityProvider.get());
  }

  public static ActivityModule_PermissionManagerFactory create(ActivityModule module,
      Provider<FragmentActivity> activityProvider) {
    return new ActivityModule_PermissionManagerFactory(module, activityProvider);
  }

  public static PermissionManager permissionManager(ActivityModule instance,
      FragmentActivity activity) {
    PermissionManager manager = instance.permissionManager(activity);
    // A null from the module fails here instead of reaching the code that injected it.
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
