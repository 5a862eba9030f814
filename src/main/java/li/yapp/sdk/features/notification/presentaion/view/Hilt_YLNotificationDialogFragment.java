/*
 * Base for YLNotificationDialogFragment that gives the dialog Hilt injection and a trace slot for
 * the tracing agent. On attach it wraps the host context once, checks that a repeated attach comes
 * from the same activity, and injects the subclass once. Injection uses a component from a
 * FragmentComponentManager that is created lazily under a lock. getContext and onGetLayoutInflater
 * return wrapped contexts that can reach the fragment's component, and view models come from
 * Hilt's factory. The subclass must be YLNotificationDialogFragment, since inject casts this to
 * it.
 */
package li.yapp.sdk.features.notification.presentaion.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class Hilt_YLNotificationDialogFragment extends DialogFragment implements GeneratedComponentManager, TraceFieldInterface {

    public Trace _nr_trace;

    public ContextWrapper contextWrapper;

    public volatile FragmentComponentManager fragmentComponentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    @Override
    public void _nr_setTrace(Trace nr_trace) {
        try {
            this._nr_trace = nr_trace;
        } catch (Exception e) {
            //Catch _nr_setTrace error.
        }
    }

    /**
     * Fixed by the first attach. A later host context does not replace the wrapper.
     */
    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // super.getContext() is the raw host context; calling the getContext override here
            // would loop back into this method.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the re-check
     * inside it means only one manager is ever stored.
     */
    public final FragmentComponentManager getOrCreateComponentManager() {
        if (this.fragmentComponentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.fragmentComponentManager == null) {
                    this.fragmentComponentManager = createComponentManager();
                }
            }
        }
        return this.fragmentComponentManager;
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return getOrCreateComponentManager().generatedComponent();
    }

    public GeneratedComponentManager componentManager() {
        return getOrCreateComponentManager();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // Returns null with no host context. Otherwise the wrapper is reused.
        if (super.getContext() == null) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        // When there is a host activity, the super call already runs onAttach(Activity) below; the
        // repeat calls here then do nothing, because of the null check and the injected flag.
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Each call builds a new wrapper over the inflater's context, so views inflated for the
        // dialog can look up this fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory covers view models bound in its component and delegates the rest to the
        // default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // Set before the injector runs, so both attach callbacks together inject only once.
            this.injected = true;
            ((YLNotificationDialogFragment_GeneratedInjector) generatedComponent()).injectYLNotificationDialogFragment((YLNotificationDialogFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // An existing wrapper must belong to the activity now attaching. If the dialog was
        // attached to activity A and then to B, this throws with the message rather than keeping
        // A's wrapper.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
