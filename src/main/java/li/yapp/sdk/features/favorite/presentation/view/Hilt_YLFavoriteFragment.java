/*
 * Connects the favorites fragment to Hilt. On either onAttach overload it wraps the host context
 * so that it carries this fragment. It then gets the component from a lazily created
 * FragmentComponentManager and casts it to YLFavoriteFragment_GeneratedInjector to fill the
 * fragment's fields. The wrapped context is what getContext returns and what the layout inflater
 * is built from, so views see the same fragment-bound context. The injected flag keeps field
 * injection to one run per instance, even when both attach overloads fire.
 */
package li.yapp.sdk.features.favorite.presentation.view;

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

public abstract class Hilt_YLFavoriteFragment extends YLBaseFragment implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;
    public boolean contextFixed;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Builds the wrapper on the first call and reuses it afterwards. It reads super.getContext, so
     * it is meant to run once the fragment is attached.
     */
    public final void initContext() {
        if (contextWrapper == null) {
            Context c = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(c, this);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Passes on first attach, when no wrapper exists yet, or when the existing wrapper still
        // resolves to the same activity. Reattaching one instance to a different activity fails
        // here.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Before attach, super.getContext is null. Unless contextFixed is true, this returns null
        // instead of building a wrapper around a null context.
        if (super.getContext() == null && !contextFixed) {
            return null;
        }
        initContext();
        return contextWrapper;
    }


    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking. The volatile field lets readers skip the lock once it is set,
        // and the second check under the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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
        return getComponentManager();
    }

    // Runs the generated member injection only once.
    public void inject() {
        if (!injected) {
            injected = true;
            ((YLFavoriteFragment_GeneratedInjector) generatedComponent()).injectYLFavoriteFragment(((YLFavoriteFragment) this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to Hilt's fragment factory as its delegate, so ViewModels
        // requested from this fragment can be built with injected dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
