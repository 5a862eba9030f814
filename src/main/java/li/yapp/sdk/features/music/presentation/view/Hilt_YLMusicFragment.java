/*
 * Base for YLMusicFragment that hooks the fragment into Hilt injection and holds a trace slot for
 * the tracing agent. On attach it wraps the host context once, checks that a reattach comes from
 * the same activity, then injects the subclass once. Injection uses a component taken from a
 * FragmentComponentManager that is built lazily under a lock. getContext and onGetLayoutInflater
 * hand out wrapped contexts, so code that reaches the fragment through them also reaches its
 * component, and the view model factory is replaced by Hilt's. The subclass must be
 * YLMusicFragment, since inject casts this to it.
 */
package li.yapp.sdk.features.music.presentation.view;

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
public abstract class Hilt_YLMusicFragment extends Fragment implements GeneratedComponentManager, TraceFieldInterface {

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
     * Builds the wrapper on the first call that finds none and keeps it afterwards.
     * super.getContext() is used because the getContext override below would call back into this
     * method.
     */
    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    /**
     * Double-checked locking: the volatile read skips the lock once the manager exists, and the
     * second check inside the lock stops two threads from each building one, so
     * createComponentManager runs at most once per instance.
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
        // Null when there is no host context; otherwise the cached wrapper.
        if (super.getContext() == null) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        // When there is a host activity, the super call reaches onAttach(Activity) below, so
        // wrapping and injection may already be done; the null check and the injected flag then
        // make these calls do nothing.
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Each call makes a new wrapper over the inflater's own context, so views inflated through
        // it can look up this fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds view models bound in its view model component and hands other
        // classes to the fragment's default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before the injector runs, so the two onAttach paths inject at most
            // once even when both fire during one attach.
            this.injected = true;
            ((YLMusicFragment_GeneratedInjector) generatedComponent()).injectYLMusicFragment((YLMusicFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // If a wrapper already exists, its activity must be the one now attaching. For example, if
        // the fragment was first attached to activity A and then to B, the check fails with this
        // message instead of keeping A's wrapper.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
