/*
 * Builds an AtomViewModel for a given id and wires it to a new page-fetching use case and to a map
 * from atom entity classes to mapper providers. A create call goes from the held fragment
 * component to its singleton component. It reads the data sources, router and application context
 * from there. On first use it fills sixteen provider fields on that singleton, so later calls
 * reuse the same provider objects. The map and use case are then passed to the view model
 * constructor. The factory keeps no state of its own besides the component reference.
 */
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
import li.yapp.sdk.features.atom.domain.entity.block.GridBlock;
import li.yapp.sdk.features.atom.domain.entity.block.HorizontalScrollBlock;
import li.yapp.sdk.features.atom.domain.entity.block.TitleBlock;
import li.yapp.sdk.features.atom.domain.entity.block.TitleButtonBlock;
import li.yapp.sdk.features.atom.domain.entity.group.WrapGroup;
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalAItem;
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalBItem;
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalCItem;
import li.yapp.sdk.features.atom.domain.entity.item.ImageAItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalAItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalBItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalCItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalDItem;
import li.yapp.sdk.features.atom.domain.entity.item.VerticalEItem;
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage;
import li.yapp.sdk.features.atom.domain.entity.space.MainSpace;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.BasicPageBlueprintMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.GridBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalAItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalBItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalCItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.HorizontalScrollBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ImageAItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.MainSpaceMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.TitleBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.TitleButtonBlockMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalAItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalBItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalCItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalDItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.VerticalEItemMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.WrapGroupMapper;
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomViewModel;

/**
 * Assisted factory for AtomViewModel. The caller supplies only the id. Every other
 * constructor argument comes from the singleton component, reached through the fragment component.
 */
class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$1 implements AtomViewModel.Factory {
    /**
     * Used only to reach the singleton component. Its fragmentCI field is read again on every
     * create call rather than captured at construction.
     */
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    /**
     * Stores the component without checking it; a null surfaces only when create dereferences it,
     * as a NullPointerException.
     */
    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$1(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent) {
        this.fragmentComponent = fragmentComponent;
    }

    /**
     * Every call returns a new AtomViewModel with its own FetchPageUseCase and AtomPageRepository.
     * The sixteen mapper providers are the same objects on every call after the first.
     */
    @Override
    public AtomViewModel create(String id) {
        // The held component's fragmentCI field, not the held component itself, is the route to
        // the singleton component.
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        // Fails fast with a NullPointerException before any use case or provider is built, so a
        // missing component leaves the singleton's provider fields untouched.
        Objects.requireNonNull(fragmentCI);
        // All shared state written below lives on this singleton object, so every factory reaching
        // the same singleton sees the same cached providers.
        DaggerYLApplication_HiltComponents_SingletonC singletonC = fragmentCI.singletonC;
        // The page use case is new for each view model; its data sources and mapper are the
        // singleton ones.
        FetchPageUseCase fetchPageUseCase = new FetchPageUseCase(new AtomPageRepository(singletonC.atomLayoutRemoteDataSource(), singletonC.atomPropertyRemoteDataSource(), singletonC.layoutMapper()));
        // The cast throws ClassCastException unless the application context is a BaseApplication.
        // It runs before any provider field is written.
        BaseApplication application = (BaseApplication) ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule);
        // Raw builder with a size hint matching the sixteen puts below. The expected size only
        // affects allocation, so a mismatch after adding or removing a mapper does not change the
        // result.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(16);
        // Each mapper provider is created once and cached on the singleton component.
        Provider<BasicPageBlueprintMapper> basicPageBlueprintMapperProvider = singletonC.basicPageBlueprintMapperProvider;
        // On the first call the field is null, so a provider is made and stored; later calls reuse
        // the stored one. This keeps the map values identical across view models.
        if (basicPageBlueprintMapperProvider == null) {
            // The provider receives the singleton's singletonC field and index 1; the indices run
            // from 1 to 16 in the same order as the puts below, one per mapper.
            basicPageBlueprintMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 1);
            singletonC.basicPageBlueprintMapperProvider = basicPageBlueprintMapperProvider;
        }
        // Keys are entity classes, and ImmutableMap keeps insertion order, so BasicPage is the
        // first entry when the map is iterated.
        builder.put(BasicPage.class, basicPageBlueprintMapperProvider);
        Provider<MainSpaceMapper> mainSpaceMapperProvider = singletonC.mainSpaceMapperProvider;
        if (mainSpaceMapperProvider == null) {
            mainSpaceMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 2);
            singletonC.mainSpaceMapperProvider = mainSpaceMapperProvider;
        }
        // Example: a lookup of MainSpace.class in the finished map returns the provider built with
        // index 2.
        builder.put(MainSpace.class, mainSpaceMapperProvider);
        Provider<WrapGroupMapper> wrapGroupMapperProvider = singletonC.wrapGroupMapperProvider;
        if (wrapGroupMapperProvider == null) {
            wrapGroupMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 3);
            singletonC.wrapGroupMapperProvider = wrapGroupMapperProvider;
        }
        // Keys follow the entity packages in order: page, space, group, then the four block types,
        // then the nine item types.
        builder.put(WrapGroup.class, wrapGroupMapperProvider);
        Provider<TitleBlockMapper> titleBlockMapperProvider = singletonC.titleBlockMapperProvider;
        if (titleBlockMapperProvider == null) {
            titleBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 4);
            singletonC.titleBlockMapperProvider = titleBlockMapperProvider;
        }
        // Each key must be distinct, because ImmutableMap.Builder.build throws
        // IllegalArgumentException on a duplicate key; registering the same entity class twice
        // would make every create call fail.
        builder.put(TitleBlock.class, titleBlockMapperProvider);
        Provider<TitleButtonBlockMapper> titleButtonBlockMapperProvider = singletonC.titleButtonBlockMapperProvider;
        if (titleButtonBlockMapperProvider == null) {
            titleButtonBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 5);
            singletonC.titleButtonBlockMapperProvider = titleButtonBlockMapperProvider;
        }
        builder.put(TitleButtonBlock.class, titleButtonBlockMapperProvider);
        Provider<GridBlockMapper> gridBlockMapperProvider = singletonC.gridBlockMapperProvider;
        if (gridBlockMapperProvider == null) {
            gridBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 6);
            singletonC.gridBlockMapperProvider = gridBlockMapperProvider;
        }
        // Keys match by Class equality, so a plain get with a subclass of GridBlock would return
        // null rather than this provider.
        builder.put(GridBlock.class, gridBlockMapperProvider);
        Provider<HorizontalScrollBlockMapper> horizontalScrollBlockMapperProvider = singletonC.horizontalScrollBlockMapperProvider;
        if (horizontalScrollBlockMapperProvider == null) {
            horizontalScrollBlockMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 7);
            singletonC.horizontalScrollBlockMapperProvider = horizontalScrollBlockMapperProvider;
        }
        builder.put(HorizontalScrollBlock.class, horizontalScrollBlockMapperProvider);
        Provider<HorizontalAItemMapper> horizontalAItemMapperProvider = singletonC.horizontalAItemMapperProvider;
        if (horizontalAItemMapperProvider == null) {
            horizontalAItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 8);
            singletonC.horizontalAItemMapperProvider = horizontalAItemMapperProvider;
        }
        // Item mappers start here; HorizontalA through HorizontalC use indices 8 to 10.
        builder.put(HorizontalAItem.class, horizontalAItemMapperProvider);
        Provider<HorizontalBItemMapper> horizontalBItemMapperProvider = singletonC.horizontalBItemMapperProvider;
        if (horizontalBItemMapperProvider == null) {
            horizontalBItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 9);
            singletonC.horizontalBItemMapperProvider = horizontalBItemMapperProvider;
        }
        builder.put(HorizontalBItem.class, horizontalBItemMapperProvider);
        Provider<HorizontalCItemMapper> horizontalCItemMapperProvider = singletonC.horizontalCItemMapperProvider;
        if (horizontalCItemMapperProvider == null) {
            horizontalCItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 10);
            singletonC.horizontalCItemMapperProvider = horizontalCItemMapperProvider;
        }
        builder.put(HorizontalCItem.class, horizontalCItemMapperProvider);
        Provider<VerticalAItemMapper> verticalAItemMapperProvider = singletonC.verticalAItemMapperProvider;
        if (verticalAItemMapperProvider == null) {
            verticalAItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 11);
            singletonC.verticalAItemMapperProvider = verticalAItemMapperProvider;
        }
        // Vertical item mappers A through E take indices 11 to 15 in letter order.
        builder.put(VerticalAItem.class, verticalAItemMapperProvider);
        Provider<VerticalBItemMapper> verticalBItemMapperProvider = singletonC.verticalBItemMapperProvider;
        if (verticalBItemMapperProvider == null) {
            verticalBItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 12);
            singletonC.verticalBItemMapperProvider = verticalBItemMapperProvider;
        }
        builder.put(VerticalBItem.class, verticalBItemMapperProvider);
        Provider<VerticalCItemMapper> verticalCItemMapperProvider = singletonC.verticalCItemMapperProvider;
        if (verticalCItemMapperProvider == null) {
            verticalCItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 13);
            singletonC.verticalCItemMapperProvider = verticalCItemMapperProvider;
        }
        builder.put(VerticalCItem.class, verticalCItemMapperProvider);
        Provider<VerticalDItemMapper> verticalDItemMapperProvider = singletonC.verticalDItemMapperProvider;
        if (verticalDItemMapperProvider == null) {
            verticalDItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 14);
            singletonC.verticalDItemMapperProvider = verticalDItemMapperProvider;
        }
        builder.put(VerticalDItem.class, verticalDItemMapperProvider);
        Provider<VerticalEItemMapper> verticalEItemMapperProvider = singletonC.verticalEItemMapperProvider;
        if (verticalEItemMapperProvider == null) {
            verticalEItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 15);
            singletonC.verticalEItemMapperProvider = verticalEItemMapperProvider;
        }
        builder.put(VerticalEItem.class, verticalEItemMapperProvider);
        Provider<ImageAItemMapper> imageAItemMapperProvider = singletonC.imageAItemMapperProvider;
        if (imageAItemMapperProvider == null) {
            // Index 16 is the highest used in this method.
            imageAItemMapperProvider = new DaggerYLApplication_HiltComponents_SingletonC.SwitchingProvider<>(singletonC.singletonC, 16);
            singletonC.imageAItemMapperProvider = imageAItemMapperProvider;
        }
        // Last entry; the map now holds sixteen keys, matching the size hint above.
        builder.put(ImageAItem.class, imageAItemMapperProvider);
        // build copies the entries into an immutable map, so later writes to the singleton's
        // provider fields do not alter maps already given to earlier view models. The raw builder
        // makes this an unchecked assignment.
        Map<Class<? extends AtomObject>, Provider<ViewBlueprintMapper>> mappers = builder.build();
        // Arguments go in constructor order: the caller's id, the cast application, the router,
        // the shared YLAnalytics.INSTANCE, the per-call use case and the mapper map.
        return new AtomViewModel(id, application, singletonC.router(), YLAnalytics.INSTANCE, fetchPageUseCase, mappers);
    }
}
