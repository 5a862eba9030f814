/*
 * Creates YLPhotoDetailViewModel instances from two caller strings, requesting the photo use case
 * from the singleton component that the held fragment component leads to on every call.
 */
package li.yapp.sdk.application;

import java.util.Objects;

import li.yapp.sdk.features.photo.presentation.viewmodel.YLPhotoDetailViewModel;

class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$6 implements YLPhotoDetailViewModel.Factory {
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$6(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentcomponent) {
        this.fragmentComponent = fragmentcomponent;
    }

    @Override
    public YLPhotoDetailViewModel create(String str, String secondStr) {
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        // A missing fragmentCI throws NullPointerException before the use case is requested.
        Objects.requireNonNull(fragmentCI);
        // The use case comes first, then the two strings in the order create received them.
        return new YLPhotoDetailViewModel(DaggerYLApplication_HiltComponents_SingletonC.photoUseCase(fragmentCI.singletonC), str, secondStr);
    }
}
