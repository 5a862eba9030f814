/*
 * Turns a category entry's label, selection parameter, position and callback into a child view
 * model, looking up the Application through the fragment component on each call; nothing is cached
 * or shared between calls.
 */
package li.yapp.sdk.application;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

import java.util.Objects;

import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo;
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryChildViewModel;

/**
 * Assisted factory for YLValviLiaCategoryChildViewModel. All four arguments come from the caller
 * unchanged, and only the Application is taken from the singleton component.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$2 implements YLValviLiaCategoryChildViewModel.Factory {
    /**
     * Held only to reach the singleton component; a null here makes create throw
     * NullPointerException on its first line.
     */
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$2(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent) {
        this.fragmentComponent = fragmentComponent;
    }

    @Override
    public YLValviLiaCategoryChildViewModel create(String titleLabel, QueryParamInfo.SingleSelectionParam singleSelectionParam, int position, YLValviLiaCategoryChildViewModel.Callback callback) {
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        // Throws NullPointerException before the view model exists if the component has no
        // fragmentCI.
        Objects.requireNonNull(fragmentCI);
        // The Application comes first in the constructor call, followed by the four caller values
        // in their original order.
        return new YLValviLiaCategoryChildViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(fragmentCI.singletonC.applicationContextModule), titleLabel, singleSelectionParam, position, callback);
    }
}
