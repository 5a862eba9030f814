/*
 * Gives YLPointCardFragment its Hilt injection. Both onAttach overloads build the component
 * context first and then call inject, which asks the lazily created FragmentComponentManager for
 * the component and injects the fragment through it. getContext and onGetLayoutInflater return
 * wrappers that carry this fragment, so lookups and inflated views reach its component. The
 * default ViewModel factory is wrapped by Hilt's fragment factory. Only YLPointCardFragment can
 * extend this class, because inject casts this to that type.
 */
package li.yapp.sdk.features.point2.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import li.yapp.sdk.core.presentation.view.YLBaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Base for YLPointCardFragment. It injects once on attach and hands out a context wrapper
 * that holds this fragment.
 */
public abstract class Hilt_YLPointCardFragment extends YLBaseFragment implements GeneratedComponentManagerHolder {

  /**
   * Built once the host context exists, on the first attach or the first getContext after it, and
   * reused after that.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile together with the lock below, for the double-checked creation in componentManager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Both onAttach overloads call inject, so without this flag the fields would be injected twice
   * when the platform calls both overloads.
   */
  private boolean injected = false;

  Hilt_YLPointCardFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A repeated attach must be to the activity the wrapper was made for. A fragment retained into
    // a new activity fails this check.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Before attach or after detach, super has no context, so null is returned rather than a
    // wrapper around null.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call cannot inject a second time.
      injected = true;
      ((YLPointCardFragment_GeneratedInjector) this.generatedComponent())
          .injectYLPointCardFragment((YLPointCardFragment) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
