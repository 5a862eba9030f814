/*
 * Hilt base class for YLLegalFragment, built on YLBaseFragment: on attach it creates a Hilt
 * context wrapper and injects the fragment once through YLLegalFragment_GeneratedInjector.
 * getContext(), the layout inflater and the default view model factory all go through Hilt. One
 * lazily created FragmentComponentManager backs generatedComponent() and componentManager().
 */
package li.yapp.sdk.features.legal.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import li.yapp.sdk.core.presentation.view.YLBaseFragment;

public abstract class Hilt_YLLegalFragment extends YLBaseFragment implements GeneratedComponentManager {

  public ContextWrapper contextWrapper;

  public boolean contextFixEnabled;

  public boolean injected = false;

  public Hilt_YLLegalFragment() {
    super();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapperContext = contextWrapper;
    // The first attach has no wrapper and passes; a later attach to another activity fails,
    // because the wrapper and component are tied to the first one.
    Preconditions.checkState(
        wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,
        "onAttach called multiple times with different Context! " +
        "Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // A repeat from the other overload finds injected set and does nothing.
    inject();
  }

  // Creates the Hilt context wrapper once and reads whether the getContext() fix is enabled.
  public final void initContextWrapper() {
    if (contextWrapper == null) {
      Context baseContext = super.getContext();
      contextWrapper = FragmentComponentManager.createContextWrapper(baseContext, this);
    }
  }

  @Override
  public Context getContext() {
    // Returns null while detached unless contextFixEnabled is true; once the wrapper exists, every
    // call returns that same wrapper.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // cloneInContext keeps the host inflater's settings, such as its factories, while inflated
    // views receive the Hilt-wrapped context.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public void inject() {
    if (!injected) {
      // Marked before injecting so nested or repeated calls skip it.
      injected = true;
      ((YLLegalFragment_GeneratedInjector) generatedComponent())
          .injectYLLegalFragment((YLLegalFragment) this);
    }
  }

  @Override
  public final Object generatedComponent(){
    return lazyComponentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public GeneratedComponentManager componentManager() {
    return lazyComponentManager();
  }

  public final FragmentComponentManager lazyComponentManager() {
    // The unlocked check avoids the lock once the manager is set; the locked recheck makes
    // concurrent first calls create only one manager.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public volatile FragmentComponentManager componentManager;
  public final Object lock = new Object();

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Puts Hilt view model lookup in front of YLBaseFragment's default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
