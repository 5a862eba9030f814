/*
 * Creates YLPhotoViewModel instances from one caller string, requesting the photo use case from
 * the singleton component on each call; it follows the same path as the detail factory with one
 * string fewer.
 */
package li.yapp.sdk.application;

import java.util.Objects;

import li.yapp.sdk.features.photo.presentation.viewmodel.YLPhotoViewModel;

class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$7 implements YLPhotoViewModel.Factory {
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$7(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentcomponent) {
        this.fragmentComponent = fragmentcomponent;
    }

    @Override
    public YLPhotoViewModel create(String str) {
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        // Throws NullPointerException before the singleton is touched if fragmentCI is null.
        Objects.requireNonNull(fragmentCI);
        // The use case comes first, then the caller's string.
        return new YLPhotoViewModel(DaggerYLApplication_HiltComponents_SingletonC.photoUseCase(fragmentCI.singletonC), str);
    }
}
