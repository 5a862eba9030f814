/*
 * Supplies a PermissionManager bound to a Fragment by asking FragmentModule for one. get() fetches
 * the Fragment from its provider on every call and delegates to the static permissionManager. That
 * method fails if the module returns null. No instance is kept here.
 */
package li.yapp.sdk.di;

import androidx.fragment.app.Fragment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import li.yapp.sdk.core.presentation.PermissionManager;

public final class FragmentModule_PermissionManagerFactory implements Provider {
  public final FragmentModule module;

  public final Provider<Fragment> fragmentProvider;

  public FragmentModule_PermissionManagerFactory(FragmentModule module,
      Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PermissionManager get() {
    return permissionManager(module, fragmentProvider.get());
  }

  public static FragmentModule_PermissionManagerFactory create(FragmentModule module,
      Provider<Fragment> fragmentProvider) {
    return new FragmentModule_PermissionManagerFactory(module, fragmentProvider);
  }

  public static PermissionManager permissionManager(FragmentModule instance, Fragment fragment) {
    PermissionManager manager = instance.permissionManager(fragment);
    // The null check makes a missing manager fail at injection rather than later at use.
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
