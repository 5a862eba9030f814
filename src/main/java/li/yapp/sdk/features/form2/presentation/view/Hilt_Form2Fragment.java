/*
 * Hilt base class for Form2Fragment: on attach it builds a Hilt context wrapper and injects the
 * fragment once through Form2Fragment_GeneratedInjector. getContext(), layout inflation and the
 * default view model factory are all routed through Hilt. One lazily created
 * FragmentComponentManager backs both generatedComponent() and componentManager(). Injection
 * happens from onAttach, after the wrapper is set up. The class also carries a New Relic trace
 * field.
 */
package li.yapp.sdk.features.form2.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class Hilt_Form2Fragment extends Fragment implements GeneratedComponentManager, TraceFieldInterface {

    /**
     * Trace set by New Relic instrumentation through _nr_setTrace.
     */
    public Trace _nr_trace;
  public ContextWrapper contextWrapper;

  public boolean contextFixEnabled;

  public boolean injected = false;

  /**
   * Passes the layout resource to Fragment, which inflates it as the fragment's view.
   */
  public Hilt_Form2Fragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void _nr_setTrace(Trace trace) {
    try {
      _nr_trace = trace;
    } catch (Exception e) {
    }
  }

  public Hilt_Form2Fragment() {
    super();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapperContext = contextWrapper;
    // Fails if a wrapper already exists for a different activity, as when a retained fragment is
    // attached to a new activity; the first attach, with no wrapper yet, always passes.
    Preconditions.checkState(
        wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,
        "onAttach called multiple times with different Context! " +
        "Hilt Fragments should not be retained.");
    initContextWrapper();
    // The injected flag turns a second call from the other onAttach overload into a no-op, so
    // injection runs once per instance.
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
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
    // While detached there is no base context, so this returns null instead of a wrapper unless
    // contextFixEnabled is true.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapped for this fragment's Hilt component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public void inject() {
    if (!injected) {
      // Set before injecting so a repeated call does not inject twice.
      injected = true;
      ((Form2Fragment_GeneratedInjector) generatedComponent())
          .injectForm2Fragment((Form2Fragment) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  public final FragmentComponentManager lazyComponentManager() {
    // Double-checked locking: the unlocked check skips the lock once the manager exists, the
    // locked recheck keeps two racing threads from creating two managers, and the volatile field
    // publishes the finished object.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public GeneratedComponentManager componentManager() {
    return lazyComponentManager();
  }

  public volatile FragmentComponentManager componentManager;

  public final Object lock = new Object();

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt view models are created from the component, with the
    // fragment's own factory as the fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
