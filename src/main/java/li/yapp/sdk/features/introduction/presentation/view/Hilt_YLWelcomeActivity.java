/*
 * Hilt base activity for YLWelcomeActivity: it injects the activity through
 * YLWelcomeActivity_GeneratedInjector once a context is available, keeps one lazily created
 * component manager, supplies a Hilt view model factory, and reports start and stop to New Relic's
 * application state monitor.
 */
package li.yapp.sdk.features.introduction.presentation.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

@Instrumented
public abstract class Hilt_YLWelcomeActivity extends FragmentActivity implements GeneratedComponentManager,TraceFieldInterface {

    public Trace _nr_trace;

  public boolean injected = false;

  public Hilt_YLWelcomeActivity() {
    super();
    // Registered in the constructor so injection runs during onCreate, when the context becomes
    // available, before code placed after super.onCreate in the subclass.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(@NonNull Context context) {
            inject();
          }
        });
  }

  @Override
  public void _nr_setTrace(Trace trace) {
    try {
      _nr_trace = trace;
    } catch (Exception e) {
    }
  }

  public void inject() {
    if (!injected) {
      // Flag set first so any later call, including a repeated context callback, skips injection.
      injected = true;
      ((YLWelcomeActivity_GeneratedInjector) generatedComponent())
          .injectYLWelcomeActivity((YLWelcomeActivity) this);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reported after the framework's onStart; onStop mirrors it, so each start is paired with a
    // stop.
    ApplicationStateMonitor.getInstance().activityStarted();
  }

  @Override
  public void onStop() {
    super.onStop();
    ApplicationStateMonitor.getInstance().activityStopped();
  }

  @Override
  public final Object generatedComponent(){
    return lazyComponentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public GeneratedComponentManager componentManager() {
    return lazyComponentManager();
  }

  public final ActivityComponentManager lazyComponentManager() {
    // Double-checked locking gives one ActivityComponentManager per activity, published through
    // the volatile field.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public volatile ActivityComponentManager componentManager;
  public final Object lock = new Object();

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models resolve through the activity component; others fall back to the default
    // factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
