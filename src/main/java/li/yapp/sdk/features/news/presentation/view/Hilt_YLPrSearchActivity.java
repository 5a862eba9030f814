/*
 * Base for YLPrSearchActivity that injects it through Hilt and reports its start and stop to the
 * tracing agent's application state monitor. The constructor registers a listener, so inject runs
 * as soon as the activity's context is available. Injection uses the component from an
 * ActivityComponentManager that is created lazily under a lock. The subclass must be
 * YLPrSearchActivity, since inject casts this to it.
 */
package li.yapp.sdk.features.news.presentation.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

@Instrumented
public abstract class Hilt_YLPrSearchActivity extends AppCompatActivity implements GeneratedComponentManager, TraceFieldInterface {

    public Trace _nr_trace;

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_YLPrSearchActivity() {
        // The listener fires during onCreate inside the super call, so injected fields are ready
        // once super.onCreate returns in the subclass.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_YLPrSearchActivity.this.inject();
            }
        });
    }

    @Override
    public void _nr_setTrace(Trace nr_trace) {
        try {
            this._nr_trace = nr_trace;
        } catch (Exception e) {
            //Catch _nr_setTrace error.
        }
    }

    /**
     * Double-checked locking over the volatile field limits createComponentManager to at most one
     * call per activity, even with concurrent first callers.
     */
    public final ActivityComponentManager getOrCreateComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return getOrCreateComponentManager().generatedComponent();
    }

    public GeneratedComponentManager componentManager() {
        return getOrCreateComponentManager();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory, so view models bound in Hilt's view model component can be
        // built and other classes fall through to the default.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a repeated context callback does nothing.
            this.injected = true;
            ((YLPrSearchActivity_GeneratedInjector) generatedComponent()).injectYLPrSearchActivity((YLPrSearchActivity) this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the super call; each started report here pairs with the stopped report in
        // onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
