package li.yapp.sdk.application;

import android.content.Context;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Objects;

import javax.inject.Provider;

import java.util.Map;

import li.yapp.sdk.BaseApplication;
import li.yapp.sdk.analytics.YLAnalytics;
import li.yapp.sdk.features.atom.data.AtomPageRepository;
import li.yapp.sdk.features.atom.domain.entity.AtomObject;
import li.yapp.sdk.features.atom.domain.usecase.FetchPageUseCase;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ViewBlueprintMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomViewModel;

/**
 * Assisted factory for AtomViewModel. The caller supplies only the string argument. Every other
 * constructor argument comes from the singleton component, reached through the fragment component.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$1 implements AtomViewModel.Factory {
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$1(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentcomponent) {
        this.fragmentComponent = fragmentcomponent;
    }

    @Override
    public AtomViewModel create(String str) {
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        Objects.requireNonNull(fragmentCI);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = fragmentCI.singletonC;
        // The page use case is new for each view model; its data sources and mapper are the
        // singleton ones.
        FetchPageUseCase fetchPageUseCase = new FetchPageUseCase(new AtomPageRepository(singletonC.atomLayoutRemoteDataSource(), singletonC.atomPropertyRemoteDataSource(), singletonC.layoutMapper()));
        BaseApplication application = (BaseApplication) ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule);
        // No atom node has a view blueprint mapper in this build, so the map is empty.
        Map<Class<? extends AtomObject>, Provider<ViewBlueprintMapper>> mappers = ImmutableMap.of();
        return new AtomViewModel(str, application, singletonC.router(), YLAnalytics.INSTANCE, fetchPageUseCase, mappers);
    }
}
