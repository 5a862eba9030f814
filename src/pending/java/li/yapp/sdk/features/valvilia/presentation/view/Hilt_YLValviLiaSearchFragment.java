package li.yapp.sdk.features.valvilia.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Hilt base for YLValviLiaSearchFragment. It wraps the fragment's context so lookups resolve
 * through this fragment's component, and it injects members on the first attach.
 */
@Instrumented
public abstract class Hilt_YLValviLiaSearchFragment extends Fragment implements GeneratedComponentManager, TraceFieldInterface {
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public boolean contextFixed;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_YLValviLiaSearchFragment() {
    }

    public Hilt_YLValviLiaSearchFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void _nr_setTrace(Trace nr_trace) {
        try {
            this._nr_trace = nr_trace;
        } catch (Exception e) {

        }
    }

    /**
     * Builds the wrapper only once and keeps it afterwards. contextFixed is set here, so until the
     * first call getContext sees it as false.
     */
    public final void initContext() {
        if (contextWrapper == null) {
            Context c = super.getContext();
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(c, this);
            contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.contextWrapper;
        // The condition holds only on a first attach or when the activity matches the one found
        // from the existing wrapper. A fragment kept across a new activity fails it.
        Preconditions.a(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
        // Inflated views get the wrapper as their context, which links them to this fragment's
        // component.
        return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // While detached this returns null unless contextFixed is set. When it is set, the
        // existing wrapper is returned instead.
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

    /**
     * Double-checked locking. The volatile field makes a manager built on one thread visible to
     * the others.
     */
    public final FragmentComponentManager getComponentManager() {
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
        // The flag is set before the injector runs, so later attaches never inject again, even if
        // this call throws.
        if (!injected) {
            injected = true;
            ((YLValviLiaSearchFragment_GeneratedInjector) generatedComponent()).injectYLValviLiaSearchFragment(((YLValviLiaSearchFragment) this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Default ViewModel lookups go through Hilt's factory, with the superclass factory passed
        // in as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    public Trace _nr_trace;
}
