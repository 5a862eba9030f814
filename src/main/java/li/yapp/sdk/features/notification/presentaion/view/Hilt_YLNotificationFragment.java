/*
 * Base for YLNotificationFragment that adds Hilt injection on top of YLBaseFragment. On attach it
 * wraps the host context once, checks that any earlier wrapper belongs to the same activity, and
 * injects the subclass once. Injection uses a component from a FragmentComponentManager that is
 * built lazily under a lock. getContext returns the wrapper, with contextFixed able to keep it
 * available when the host context is null. Inflaters and the view model factory are swapped for
 * Hilt-aware ones.
 */
package li.yapp.sdk.features.notification.presentaion.view;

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

public abstract class Hilt_YLNotificationFragment extends YLBaseFragment implements GeneratedComponentManager {

    public ContextWrapper contextWrapper;

    /**
     * In getContext, true lets the wrapper be returned even when super.getContext() is null.
     */
    public boolean contextFixed;

    public volatile FragmentComponentManager fragmentComponentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public final void ensureContextWrapper() {
        // Only the first call builds the wrapper, so a later attach keeps the context it was first
        // built from.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public final FragmentComponentManager getOrCreateComponentManager() {
        // Double-checked locking on the volatile field ensures createComponentManager runs at most
        // once.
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
        // With no host context and contextFixed false, this returns null; in every other case it
        // returns the wrapper, building it first if needed.
        if (super.getContext() == null && !this.contextFixed) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        // A host activity makes the super call run onAttach(Activity) first; the calls here then
        // find the wrapper made and the flag set.
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // Set before injecting, so both attach callbacks together inject once; the cast requires
        // the subclass to be YLNotificationFragment.
        if (!this.injected) {
            this.injected = true;
            ((YLNotificationFragment_GeneratedInjector) generatedComponent()).injectYLNotificationFragment((YLNotificationFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Fails with this message if a wrapper from one activity exists and a different activity
        // attaches.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
