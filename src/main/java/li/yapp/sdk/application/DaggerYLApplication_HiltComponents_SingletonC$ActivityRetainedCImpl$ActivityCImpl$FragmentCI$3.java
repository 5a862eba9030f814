/*
 * Wraps a callback into a new YLValviLiaCategoryViewModel; the constructor ignores its component,
 * so nothing is injected.
 */
package li.yapp.sdk.application;

import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryViewModel;

class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$3 implements YLValviLiaCategoryViewModel.Factory {
    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$3(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent) {
    }

    @Override
    public YLValviLiaCategoryViewModel create(YLValviLiaCategoryViewModel.Callback callback) {
        // Each call yields a distinct view model, and the callback is not null-checked here.
        return new YLValviLiaCategoryViewModel(callback);
    }
}
