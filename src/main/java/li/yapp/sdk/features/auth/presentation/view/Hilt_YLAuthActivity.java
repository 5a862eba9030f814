/*
 * Gives the sign-in activity its dependency container. The activity component manager is created
 * lazily on first use. The constructor registers a listener, so the first available context
 * triggers injection. The view-model factory is wrapped so view models can be built from the same
 * container.
 */
package li.yapp.sdk.features.auth.presentation.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base for YLAuthActivity. It injects the activity once, as soon as a context is available.
 */
public abstract class Hilt_YLAuthActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

  /**
   * This field is volatile and works with the lock below for double-checked creation: at most one
   * manager is made, and other threads see it fully built.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject do its work at most once for this instance.
   */
  private boolean injected = false;

  Hilt_YLAuthActivity() {
    super();
    // The listener is registered in the constructor so it is in place before onCreate dispatches
    // the context. Because of this, the fields are injected by the time the subclass's call to
    // super.onCreate returns.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a nested call to inject does nothing.
      injected = true;
      ((YLAuthActivity_GeneratedInjector) this.generatedComponent()).injectYLAuthActivity((YLAuthActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models the container knows are built by it; any others fall back to the default
    // factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
