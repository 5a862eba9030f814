package li.yapp.sdk.application;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Objects;

import li.yapp.sdk.di.ApplicationModule_ProvideCookieManagerFactory;
import li.yapp.sdk.features.point2.di.Point2Module_RepositoryFactory;
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel;

/**
 * Assisted factory for YLPointCardViewModel. uuid and isStart come from the caller; every other
 * argument is resolved from the singleton component, reached through the enclosing fragment
 * component.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$8 implements YLPointCardViewModel.Factory {
  public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI;

  public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$8(
      DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
    this.fragmentCI = fragmentCI;
  }

  @Override
  public YLPointCardViewModel create(String uuid, boolean isStart) {
    DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCImpl = this.fragmentCI.fragmentCImpl;
    // Throws NullPointerException before anything is built if the link to the fragment component
    // is missing.
    Objects.requireNonNull(fragmentCImpl);
    DaggerYLApplication_HiltComponents_SingletonC singletonC;
    // Arguments follow the constructor order: application, repository, cookie manager, uuid,
    // isStart. The repository is requested from the module on every call, using singletonC, which
    // is assigned inline within this same expression.
    return new YLPointCardViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(fragmentCImpl.singletonC.applicationContextModule),
        Point2Module_RepositoryFactory.repository((singletonC = fragmentCImpl.singletonC).point2Module,
            ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.point2Api()),
        ApplicationModule_ProvideCookieManagerFactory.provideCookieManager(fragmentCImpl.singletonC.applicationModule), uuid, isStart);
  }

}
