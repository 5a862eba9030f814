/*
 * Implements the assisted factory for point-card view models: the caller supplies a uuid and a
 * start flag, and it builds a YLPointCardViewModel whose other arguments come from the singleton
 * component. That component is reached through the held fragment component.
 */
package li.yapp.sdk.application;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Objects;

import li.yapp.sdk.features.point2.data.YLPointCardRepository;
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel;

class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$8 implements YLPointCardViewModel.Factory {
  /**
   * Fragment-level component this factory belongs to; create reads the singleton component through
   * it on every call.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI;

  public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$8(
      DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
    this.fragmentCI = fragmentCI;
  }

  @Override
  public YLPointCardViewModel create(String uuid, boolean isStart) {
    // Reads the nested fragment component reference. If that reference is null, the check below
    // throws NullPointerException before any object is built.
    DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCImpl = this.fragmentCI.fragmentCI;
    Objects.requireNonNull(fragmentCImpl);
    DaggerYLApplication_HiltComponents_SingletonC singletonC;
    // Arguments follow the constructor order: application, repository, cookie manager, uuid,
    // isStart. The repository is built anew on every call, on singletonC, which
    // is assigned inline within this same expression.
    return new YLPointCardViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(fragmentCImpl.singletonC.applicationContextModule),
        new YLPointCardRepository((singletonC = fragmentCImpl.singletonC).service()),
        singletonC.cookieManager(), uuid, isStart);
  }

}
