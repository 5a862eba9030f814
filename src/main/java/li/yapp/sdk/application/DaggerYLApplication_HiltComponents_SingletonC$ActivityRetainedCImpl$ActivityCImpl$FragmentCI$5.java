package li.yapp.sdk.application;

import android.net.Uri;


import java.util.Objects;

import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository;
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase;
import li.yapp.sdk.features.valvilia.domain.usecase.YLValviLiaListUseCase;
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaListViewModel;
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository;

/**
 * Assisted factory for YLValviLiaListViewModel. The entry URI, content name and callback come
 * from the caller, and the list and appearance use cases come from the singleton component.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$5 implements YLValviLiaListViewModel.Factory {
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$5(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent) {
        this.fragmentComponent = fragmentComponent;
    }

    @Override
    public YLValviLiaListViewModel create(Uri tabBarEntryUri, String contentName, YLValviLiaListViewModel.Callback callback) {
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        Objects.requireNonNull(fragmentCI);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = fragmentCI.singletonC;
        // Lazily creates the singleton use case under double-checked locking.
        Object instance = singletonC.valviLiaListUseCase;
        // A sentinel means the use case is unbuilt. The field is re-read under the sentinel's
        // monitor so that only one thread constructs it. reentrantCheck rejects a different
        // instance stored while the repositories were being obtained.
        if (instance instanceof MemoizedSentinel) {
            synchronized (instance) {
                Object current = singletonC.valviLiaListUseCase;
                if (current instanceof MemoizedSentinel) {
                    YLValviLiaRepository repository = singletonC.valviLiaRepository();
                    YLFavoriteRepository favoriteRepository = singletonC.favoriteRepository();
                    current = new YLValviLiaListUseCase(repository, favoriteRepository);
                    MemoizedSentinel.reentrantCheck(singletonC.valviLiaListUseCase, current);
                    singletonC.valviLiaListUseCase = current;
                }
                Object previous = instance;
                instance = current;
            }
        }
        // The cast relies on the field holding only the sentinel or a YLValviLiaListUseCase. One
        // instance serves all list view models, and the appearance use case is requested on every
        // call.
        YLValviLiaListUseCase valviLiaListUseCase = (YLValviLiaListUseCase) instance;
        GetValviLiaAppearanceUseCase valviLiaAppearanceUseCase = DaggerYLApplication_HiltComponents_SingletonC.getValviLiaAppearanceUseCase(fragmentCI.singletonC);
        return new YLValviLiaListViewModel(tabBarEntryUri, contentName, callback, valviLiaListUseCase, valviLiaAppearanceUseCase);
    }
}
