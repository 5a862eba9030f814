package li.yapp.sdk.application;

import android.net.Uri;


import java.util.Objects;

import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository;
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance;
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase;
import li.yapp.sdk.features.valvilia.domain.usecase.YLValviLiaDetailUseCase;
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaDetailViewModel;
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository;

/**
 * Assisted factory for YLValviLiaDetailViewModel. The entry URI, product id, appearance and
 * callback come from the caller, and both use cases come from the singleton component.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$4 implements YLValviLiaDetailViewModel.Factory {
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$4(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent) {
        this.fragmentComponent = fragmentComponent;
    }

    @Override
    public YLValviLiaDetailViewModel create(Uri tabBarEntryUri, String productId, DetailViewAppearance detailViewAppearance, YLValviLiaDetailViewModel.Callback callback) {
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        Objects.requireNonNull(fragmentCI);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = fragmentCI.singletonC;
        // Lazily creates the singleton use case under double-checked locking.
        Object instance = singletonC.valviLiaDetailUseCase;
        // A sentinel means the use case is unbuilt. The field is re-read under the sentinel's
        // monitor so that only one thread constructs it. reentrantCheck rejects a different
        // instance stored while the two repositories were being obtained.
        if (instance instanceof MemoizedSentinel) {
            synchronized (instance) {
                Object current = singletonC.valviLiaDetailUseCase;
                if (current instanceof MemoizedSentinel) {
                    YLValviLiaRepository repository = singletonC.valviLiaRepository();
                    YLFavoriteRepository favoriteRepository = singletonC.favoriteRepository();
                    current = new YLValviLiaDetailUseCase(repository, favoriteRepository);
                    MemoizedSentinel.reentrantCheck(singletonC.valviLiaDetailUseCase, current);
                    singletonC.valviLiaDetailUseCase = current;
                }
                Object previous = instance;
                instance = current;
            }
        }
        // The cast relies on the field holding only the sentinel or a YLValviLiaDetailUseCase.
        // This use case is shared by every view model the factory creates, while the appearance
        // use case is requested anew on each call.
        YLValviLiaDetailUseCase valviLiaDetailUseCase = (YLValviLiaDetailUseCase) instance;
        GetValviLiaAppearanceUseCase valviLiaAppearanceUseCase = DaggerYLApplication_HiltComponents_SingletonC.getValviLiaAppearanceUseCase(fragmentCI.singletonC);
        return new YLValviLiaDetailViewModel(tabBarEntryUri, productId, detailViewAppearance, callback, valviLiaDetailUseCase, valviLiaAppearanceUseCase);
    }
}
