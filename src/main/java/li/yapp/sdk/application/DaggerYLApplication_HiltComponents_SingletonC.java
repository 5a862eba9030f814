/*
 * Builds and hands out the app's object graph for Hilt. The outer component holds application-wide
 * instances, and nested classes form child components for the activity-retained, view model,
 * activity, fragment, view and service scopes, each child keeping references to its parents. Many
 * application-wide instances are created on first request and kept in a volatile field that starts
 * as a MemoizedSentinel, using a check, lock on the sentinel, re-check sequence; other bindings
 * are built anew on every call. SwitchingProvider classes turn a numeric id into one binding, so
 * type-keyed maps of providers for blueprint mappers, fragment view builders and view models can
 * be handed out without building anything until get() is called. Builder must receive the
 * ApplicationContextModule before build(); the other modules fall back to default instances.
 */
package li.yapp.sdk.application;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.WorkerFactory;

import coil.ImageLoader;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import li.yapp.sdk.YLSplashActivity;
import li.yapp.sdk.YLSplashActivity_MembersInjector;
import li.yapp.sdk.analytics.YLYappliAnalytics;
import li.yapp.sdk.config.YLDefaultManager;
import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository;
import li.yapp.sdk.core.data.LocationRepository;
import li.yapp.sdk.core.data.ReviewRepository;
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository;
import li.yapp.sdk.core.data.api.ReviewRemoteDataSource;
import li.yapp.sdk.core.data.datastore.ReviewDataStoreDataSource;
import li.yapp.sdk.core.data.db.OrmaDatabase;
import li.yapp.sdk.core.domain.entity.DateTime;
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase;
import li.yapp.sdk.core.domain.usecase.ReviewUseCase;
import li.yapp.sdk.core.presentation.ReviewDialogManager;
import li.yapp.sdk.core.presentation.Router;
import li.yapp.sdk.core.presentation.di.FragmentComponentModule;
import li.yapp.sdk.core.presentation.view.YappliReviewDialogFragment;
import li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_CustomApplicationFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideCoilImageLoaderFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideFusedLocationProviderClientFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideResourcesFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideSettingsClientFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideYLDefaultManagerFactory;
import li.yapp.sdk.di.CoroutineModule;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.di.OkHttpClientModule_ProvideOkHttpClientFactory;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.network.NetworkModule;
import li.yapp.sdk.features.atom.data.AtomDataRemoteDataSource;
import li.yapp.sdk.features.atom.data.AtomLayoutRemoteDataSource;
import li.yapp.sdk.features.atom.data.AtomPropertyRemoteDataSource;
import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper;
import li.yapp.sdk.features.atom.data.api.mapper.BackgroundAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.BlockAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.BorderAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.ButtonAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.GroupAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.ImageAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.ItemAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.LayoutMapper;
import li.yapp.sdk.features.atom.data.api.mapper.block.*;
import li.yapp.sdk.features.atom.data.api.mapper.item.ItemMapper;
import li.yapp.sdk.features.atom.data.api.mapper.PageAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.SpaceAppearanceMapper;
import li.yapp.sdk.features.atom.data.api.mapper.TextAppearanceMapper;
import li.yapp.sdk.features.atom.domain.entity.AtomObject;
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
import li.yapp.sdk.features.atom.presentation.entity.ErrorViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemAViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemBViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemCViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.ImageItemAViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.ProgressViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemAViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemBViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemCViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemDViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemEViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint;
import li.yapp.sdk.features.atom.presentation.view.AtomFragment;
import li.yapp.sdk.features.atom.presentation.view.AtomFragment_MembersInjector;
import li.yapp.sdk.features.atom.presentation.view.builder.ErrorViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.ProgressViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.ViewBuilder;
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ViewBlueprintMapper;
import li.yapp.sdk.features.atom.presentation.entity.FrameLayoutBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.HorizontalLinearRecyclerViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.LinearLayoutBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.ScrollableVerticalLinearLayoutBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.SectionRecyclerViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.TextViewBlueprint;
import li.yapp.sdk.features.atom.presentation.view.builder.FrameLayoutBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemAComposeViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemBComposeViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemCComposeViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalLinearRecyclerViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.ImageItemAComposeViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.LinearLayoutBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.ScrollableVerticalLinearLayoutBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.SectionRecyclerViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.TextViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemAComposeViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemBComposeViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemCComposeViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemDComposeViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemEComposeViewBuilder;
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader;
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
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryLocalDataSource;
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository;
import li.yapp.sdk.features.barcode.domain.usecase.YLBarcodeReaderHistoryUseCase;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity_MembersInjector;
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel;
import li.yapp.sdk.features.coupon.data.YLCouponDetailRemoteDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponDetailRepository;
import li.yapp.sdk.features.coupon.data.YLCouponRemoteDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponRepository;
import li.yapp.sdk.features.coupon.domain.YLCouponManager;
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponDetailUseCase;
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponUseCase;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel;
import li.yapp.sdk.features.ebook.data.repository.YLBookReaderRepository;
import li.yapp.sdk.features.ebook.data.repository.YLBookRepository;
import li.yapp.sdk.features.ebook.domain.usecase.YLBookReaderUseCase;
import li.yapp.sdk.features.ebook.domain.usecase.YLBookUseCase;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel;
import li.yapp.sdk.features.valvilia.data.YLValviLiaFreeWordSearchRepository;
import li.yapp.sdk.features.valvilia.data.YLValviLiaRemoteDataSource;
import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository;
import li.yapp.sdk.model.database.OrmaHandler;
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryChildFragment;
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaFreeWordSearchViewModel;
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource;
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource;
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository;
import li.yapp.sdk.features.form2.data.Form2Repository;
import li.yapp.sdk.features.form2.data.api.mapper.AddressParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetShopParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.DateParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper;
import li.yapp.sdk.features.form2.data.api.mapper.ImageParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.InputTextParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.NameParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.TextParamsMapper;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputDateComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputSelectComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputTextComponentValidator;
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity;
import li.yapp.sdk.features.notification.data.YLNotificationLocalDataSource;
import li.yapp.sdk.features.notification.data.YLNotificationRemoteDataSource;
import li.yapp.sdk.features.notification.data.YLNotificationRepository;
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment_MembersInjector;
import li.yapp.sdk.features.scrollmenu.data.ScrollMenuDataRepository;
import li.yapp.sdk.features.scrollmenu.data.api.mapper.ScrollMenuDataMapper;
import li.yapp.sdk.features.scrollmenu.domain.usecase.GetScrollMenuDataUseCase;
import li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel;
import li.yapp.sdk.features.auth.AuthenticationManager;
import li.yapp.sdk.features.auth.data.YLAuthRemoteDataSource;
import li.yapp.sdk.features.auth.data.YLAuthRepository;
import li.yapp.sdk.features.auth.data.api.mapper.AuthJSONMapper;
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity;
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel;
import li.yapp.sdk.features.notification.YLNotifier;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderHistoryFragment;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment;
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment;
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaSearchViewModel;
import li.yapp.sdk.features.valvilia.data.YLValviLiaSearchRepository;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryChildFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaSearchMultipleSelectionFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaFreeWordSearchFragment;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaSearchFragment;
import li.yapp.sdk.features.valvilia.presentation.util.ValviLiaImageLoader;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment_MembersInjector;
import li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity;
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment;
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment;
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment;
import li.yapp.sdk.features.atom.presentation.entity.ErrorViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.ProgressViewBlueprint;
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint;
import li.yapp.sdk.features.atom.presentation.view.builder.ViewBuilder;
import li.yapp.sdk.features.legal.presentation.YLLegalFragment;
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment;
import li.yapp.sdk.features.legal.data.LegalRepository_Factory;
import li.yapp.sdk.features.legal.domain.usecase.LegalUseCase_Factory;
import li.yapp.sdk.features.legal.presentation.LegalViewModel_Factory;
import li.yapp.sdk.features.favorite.presentation.viewmodel.FavoriteViewModel_Factory;
import li.yapp.sdk.features.favorite.presentation.viewmodel.FavoriteViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.favorite.presentation.view.YLFavoriteFragment;
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment;
import li.yapp.sdk.features.catalog.domain.usecase.CatalogUseCase;
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationViewModel_Factory;
import li.yapp.sdk.features.legal.presentation.LegalViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.core.presentation.BillingManager;
import li.yapp.sdk.core.presentation.PermissionManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import android.view.View;
import li.yapp.sdk.model.YLAdIDManager;
import kotlinx.coroutines.GlobalScope;
import li.yapp.sdk.model.api.YLService;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.core.service.YLFirebaseMessagingService;
import li.yapp.sdk.core.service.YLFirebaseMessagingService_MembersInjector;
import li.yapp.sdk.core.domain.usecase.YLMainUseCase;
import li.yapp.sdk.core.presentation.view.FullScreenFragmentActivity;
import li.yapp.sdk.core.presentation.view.YLFragmentActivity_MembersInjector;
import li.yapp.sdk.core.presentation.view.YLFragmentBaseActivity;
import li.yapp.sdk.core.presentation.view.YLMainActivity;
import li.yapp.sdk.core.presentation.view.YLMainActivity_MembersInjector;
import li.yapp.sdk.view.activity.YLWebActivity;
import li.yapp.sdk.core.presentation.viewmodel.YLMainViewModel;

import okhttp3.OkHttpClient;

/**
 * Application-level component. The constructor only stores modules, so every binding is built
 * lazily on its first request, and child components reach these bindings through the singletonC
 * reference they are given.
 */
public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {

  /**
   * Filled by injectYLApplication with SwitchingProvider id 0 the first time the application is
   * injected. A null value means no provider has been made yet, and later injections reuse the
   * stored one.
   */
  public volatile Provider<WorkerFactory> workerFactoryProvider;

  /**
   * This and the fifteen provider fields below are created lazily by viewBlueprintMapperProviders
   * and reused on later calls, so every map that method returns shares the same provider objects.
   * Ids 1 to 16 select the matching cases in SwitchingProvider.get(), in the same order as the
   * fields.
   */
  public volatile Provider<BasicPageBlueprintMapper> basicPageBlueprintMapperProvider;

  public volatile Provider<MainSpaceMapper> mainSpaceMapperProvider;

  public volatile Provider<WrapGroupMapper> wrapGroupMapperProvider;

  public volatile Provider<TitleBlockMapper> titleBlockMapperProvider;

  public volatile Provider<TitleButtonBlockMapper> titleButtonBlockMapperProvider;

  public volatile Provider<GridBlockMapper> gridBlockMapperProvider;

  public volatile Provider<HorizontalScrollBlockMapper> horizontalScrollBlockMapperProvider;

  public volatile Provider<HorizontalAItemMapper> horizontalAItemMapperProvider;

  public volatile Provider<HorizontalBItemMapper> horizontalBItemMapperProvider;

  public volatile Provider<HorizontalCItemMapper> horizontalCItemMapperProvider;

  public volatile Provider<VerticalAItemMapper> verticalAItemMapperProvider;

  public volatile Provider<VerticalBItemMapper> verticalBItemMapperProvider;

  public volatile Provider<VerticalCItemMapper> verticalCItemMapperProvider;

  public volatile Provider<VerticalDItemMapper> verticalDItemMapperProvider;

  public volatile Provider<VerticalEItemMapper> verticalEItemMapperProvider;

  public volatile Provider<ImageAItemMapper> imageAItemMapperProvider;

  /**
   * Self reference handed to nested providers and builders, so code here and in the child
   * components reaches the application-level bindings through one name.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC singletonC = this;

  /**
   * Each Object field that starts as a new MemoizedSentinel is a lazily filled slot: it holds that
   * sentinel until its binding is first built. The sentinel object itself is the lock for its
   * slot, so each slot has its own lock and filling one slot never blocks readers of another,
   * except where one binding's construction calls another's.
   */
  public volatile Object applicationDesignSettingsRepositoryCache = new MemoizedSentinel();

  /**
   * Holds only the ReviewDataStoreDataSource. reviewUseCase() fills it and then builds the remote
   * data source, repository and use case anew on every call, so all ReviewUseCase objects share
   * this one data store source.
   */
  public volatile Object reviewDataStoreDataSourceCache = new MemoizedSentinel();

  /**
   * Holds one ReviewDialogManager, which keeps the ReviewUseCase created when this slot was first
   * filled.
   */
  public volatile Object reviewDialogManagerCache = new MemoizedSentinel();

  /**
   * Shared HTTP client. imageLoader, valviLiaRemoteDataSource, requestCacheObservable, the splash
   * activity, the notification dialog fragment and the video view model factory all read it
   * through okHttpClient().
   */
  public volatile Object okHttpClientCache = new MemoizedSentinel();

  public volatile Object notificationRemoteDataSourceCache = new MemoizedSentinel();

  public volatile Object notificationLocalDataSourceCache = new MemoizedSentinel();

  public volatile Object notificationRepositoryCache = new MemoizedSentinel();

  public volatile Object notificationUseCaseCache = new MemoizedSentinel();

  /**
   * Top of the notification chain: filling it also fills the notification use case, the repository
   * and both notification data sources if they are still empty.
   */
  public volatile Object notifierCache = new MemoizedSentinel();

  public volatile Object valviLiaFreeWordSearchRepositoryCache = new MemoizedSentinel();

  public volatile Object yappliAnalyticsCache = new MemoizedSentinel();

  public volatile Object barcodeReaderHistoryLocalDataSourceCache = new MemoizedSentinel();

  public volatile Object barcodeReaderHistoryRepositoryCache = new MemoizedSentinel();

  public volatile Object authRemoteDataSourceCache = new MemoizedSentinel();

  public volatile Object authJSONMapperCache = new MemoizedSentinel();

  public volatile Object authRepositoryCache = new MemoizedSentinel();

  public volatile Object atomLayoutRemoteDataSourceCache = new MemoizedSentinel();

  public volatile Object atomPropertyRemoteDataSourceCache = new MemoizedSentinel();

  public volatile Object atomDataRemoteDataSourceCache = new MemoizedSentinel();

  /**
   * Filled once by layoutMapper(); the appearance mapper tree inside it is built only during that
   * first fill.
   */
  public volatile Object layoutMapperCache = new MemoizedSentinel();

  public volatile Object atomRepositoryCache = new MemoizedSentinel();

  // Memoized slot that no binding reads.
  public volatile Object unusedAtomCache = new MemoizedSentinel();

  public volatile Object applicationDesignSettingsUseCaseCache = new MemoizedSentinel();

  public volatile Object mainSpaceMapperCache = new MemoizedSentinel();

  public volatile Object wrapGroupMapperCache = new MemoizedSentinel();

  public volatile Object titleBlockMapperCache = new MemoizedSentinel();

  public volatile Object titleButtonBlockMapperCache = new MemoizedSentinel();

  public volatile Object gridBlockMapperCache = new MemoizedSentinel();

  public volatile Object horizontalScrollBlockMapperCache = new MemoizedSentinel();

  public volatile Object horizontalAItemMapperCache = new MemoizedSentinel();

  public volatile Object horizontalBItemMapperCache = new MemoizedSentinel();

  public volatile Object horizontalCItemMapperCache = new MemoizedSentinel();

  public volatile Object verticalAItemMapperCache = new MemoizedSentinel();

  public volatile Object verticalBItemMapperCache = new MemoizedSentinel();

  public volatile Object verticalCItemMapperCache = new MemoizedSentinel();

  public volatile Object verticalDItemMapperCache = new MemoizedSentinel();

  public volatile Object verticalEItemMapperCache = new MemoizedSentinel();

  public volatile Object imageAItemMapperCache = new MemoizedSentinel();

  /**
   * Filled inline by SwitchingProvider case 1, as are the main space, wrap group and title block
   * mapper slots; the other blueprint mapper slots are filled by static methods of this class.
   */
  public volatile Object basicPageBlueprintMapperCache = new MemoizedSentinel();

  /**
   * Holds the Coil ImageLoader; every BackgroundLoader built by a fragment component receives this
   * one loader.
   */
  public volatile Object imageLoaderCache = new MemoizedSentinel();

  public volatile Object valviLiaTextAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object valviLiaRemoteDataSourceCache = new MemoizedSentinel();

  public volatile Object containerAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object iconImageAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object editTextAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object thumbnailImageAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object listViewAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object detailViewAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object priceTextBoxAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object radioButtonAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object searchViewAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object listBorderAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object freeWordSearchViewAppearanceMapperCache = new MemoizedSentinel();

  public volatile Object appearanceMapperCache = new MemoizedSentinel();

  public volatile Object valviLiaRepositoryCache = new MemoizedSentinel();

  public volatile Object favoriteRemoteDataSourceCache = new MemoizedSentinel();

  public volatile Object favoriteLocalDataSourceCache = new MemoizedSentinel();

  public volatile Object favoriteRepositoryCache = new MemoizedSentinel();

  // Memoized by the detail view model's factory (FragmentCI$4).
  public volatile Object valviLiaDetailUseCase = new MemoizedSentinel();

  public volatile Object getValviLiaAppearanceUseCaseCache = new MemoizedSentinel();

  // Memoized by the list view model's factory (FragmentCI$5).
  public volatile Object valviLiaListUseCase = new MemoizedSentinel();

  public volatile Object photoRemoteDataSourceCache = new MemoizedSentinel();

  public volatile Object photoRepositoryCache = new MemoizedSentinel();

  public volatile Object photoUseCaseCache = new MemoizedSentinel();

  public volatile Object photoFrameRemoteDataSourceCache = new MemoizedSentinel();

  public volatile Object photoFrameRepositoryCache = new MemoizedSentinel();

  public volatile Object photoFrameUseCaseCache = new MemoizedSentinel();

  /**
   * The three validator slots are filled inline by the Form2ViewModel case of the view model
   * component's SwitchingProvider, not by a method of this class.
   */
  public volatile Object inputTextComponentValidatorCache = new MemoizedSentinel();

  public volatile Object inputSelectComponentValidatorCache = new MemoizedSentinel();

  public volatile Object inputDateComponentValidatorCache = new MemoizedSentinel();

  /**
   * The params mapper slots are filled by their own methods, which are reached when the form
   * layout mapper slot below is first filled.
   */
  public volatile Object textParamsMapperCache = new MemoizedSentinel();

  public volatile Object imageParamsMapperCache = new MemoizedSentinel();

  public volatile Object inputTextParamsMapperCache = new MemoizedSentinel();

  public volatile Object bottomSheetParamsMapperCache = new MemoizedSentinel();

  public volatile Object bottomSheetShopParamsMapperCache = new MemoizedSentinel();

  public volatile Object dateParamsMapperCache = new MemoizedSentinel();

  public volatile Object addressParamsMapperCache = new MemoizedSentinel();

  public volatile Object nameParamsMapperCache = new MemoizedSentinel();

  /**
   * Filled inline by the Form2ViewModel case; once filled, every Form2ViewModel shares this
   * FromLayoutInfoMapper through its own new Form2Repository.
   */
  public volatile Object fromLayoutInfoMapperCache = new MemoizedSentinel();

  /**
   * Shared LocationRepository; every Form2ViewModel built by the view model component receives
   * this one.
   */
  public volatile Object locationRepositoryCache = new MemoizedSentinel();

  /**
   * Filled by ViewModelCImpl.scrollMenuFragmentViewModel, not by a method of this class; the
   * mapper is shared while the repository around it is new per view model.
   */
  public volatile Object scrollMenuDataMapperCache = new MemoizedSentinel();

  /**
   * Filled from the view model component; the use case is shared by every
   * YLBarcodeReaderHistoryViewModel while each view model itself is new.
   */
  public volatile Object barcodeReaderHistoryUseCaseCache = new MemoizedSentinel();

  public volatile Object bookReaderRepositoryCache = new MemoizedSentinel();

  /**
   * The book reader and book use case slots are filled by the view model component's factory
   * methods, each wrapping a repository memoized by this class.
   */
  public volatile Object bookReaderUseCaseCache = new MemoizedSentinel();

  public volatile Object bookRepositoryCache = new MemoizedSentinel();

  public volatile Object bookUseCaseCache = new MemoizedSentinel();

  /**
   * Shared YLCouponManager. The main use case, coupon view models and coupon detail view models
   * all receive this one, even where a single view model asks for it twice.
   */
  public volatile Object couponManagerCache = new MemoizedSentinel();

  public volatile Object searchItemMapperCache = new MemoizedSentinel();

  public volatile Object childQueryParamsMapperCache = new MemoizedSentinel();

  public volatile Object valviLiaSearchRepositoryCache = new MemoizedSentinel();

  public volatile Object musicRemoteDataSourceCache = new MemoizedSentinel();

  public volatile Object musicLocalDataSourceCache = new MemoizedSentinel();

  public volatile Object musicRepositoryCache = new MemoizedSentinel();

  public volatile Object pdfReaderUseCaseCache = new MemoizedSentinel();

  /**
   * Modules are set once by the constructor. Methods below call their provide methods each time
   * unless a cache field wraps the call, so an unwrapped provide call may return a different
   * object on each use.
   */
  public final WorkerModule workerModule;

  public final ApplicationContextModule applicationContextModule;

  public final NetworkModule networkModule;

  /**
   * Named dispatcherModule though its type is CoroutineModule; it supplies the IO, default and
   * main dispatchers and the application coroutine scope.
   */
  public final CoroutineModule dispatcherModule;

  public final ApplicationModule applicationModule;

  public final OkHttpClientModule okHttpClientModule;

  /**
   * Stores the six modules and nothing else; no binding is created here, so constructing the
   * component is cheap and every dependency appears on first use. Builder.build() is the caller
   * that fills in defaults before reaching this constructor.
   */
  public DaggerYLApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam,
      ApplicationModule applicationModuleParam, CoroutineModule dispatcherModuleParam,
      NetworkModule networkModuleParam, OkHttpClientModule okHttpClientModuleParam,
      WorkerModule workerModuleParam) {
    this.workerModule = workerModuleParam;
    this.applicationContextModule = applicationContextModuleParam;
    this.networkModule = networkModuleParam;
    this.dispatcherModule = dispatcherModuleParam;
    this.applicationModule = applicationModuleParam;
    this.okHttpClientModule = okHttpClientModuleParam;
  }


  /**
   * Returns the one TitleButtonBlockMapper of this component, reached by SwitchingProvider case 5.
   * Static so that provider can call it with the component it holds.
   */
  public static TitleButtonBlockMapper titleButtonBlockMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.titleButtonBlockMapperCache;
    // A field still holding the sentinel means not yet built. After the store below it never holds
    // a sentinel again, so later calls skip the lock and return at the cast.
    if (local instanceof MemoizedSentinel) {
      // The lock is the sentinel just read, which is the one object every racing first caller
      // reads from this field, so they all queue on the same monitor.
      synchronized (local) {
        // Re-read under the lock: a thread that waited here while another thread built the mapper
        // now sees the finished instance and skips construction, so concurrent first callers end
        // up with the same mapper.
        local = singletonC.titleButtonBlockMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new TitleButtonBlockMapper();
          // The store goes through MemoizedSentinel.reentrantCheck with the slot's current value
          // and the new instance; the volatile write makes the fully built mapper visible to
          // threads that later take the fast path without locking.
          singletonC.titleButtonBlockMapperCache = MemoizedSentinel.reentrantCheck(singletonC.titleButtonBlockMapperCache, local);
        }
      }
    }
    return (TitleButtonBlockMapper) local;
  }

  /**
   * Returns the one GridBlockMapper, reached through SwitchingProvider case 6. It is built with
   * the type-keyed provider map, so it can look up mappers for its children by AtomObject class,
   * and GridBlock's own entry in that map points back here.
   */
  public static GridBlockMapper gridBlockMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.gridBlockMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.gridBlockMapperCache;
        if (local instanceof MemoizedSentinel) {
          // viewBlueprintMapperProviders() only creates providers and puts them in a map; it
          // builds no mapper, so calling it while this slot's lock is held takes no other slot's
          // lock and does not recurse into this method.
          local = new GridBlockMapper(singletonC.viewBlueprintMapperProviders());
          singletonC.gridBlockMapperCache = MemoizedSentinel.reentrantCheck(singletonC.gridBlockMapperCache, local);
        }
      }
    }
    return (GridBlockMapper) local;
  }


  /**
   * Same memoized shape as gridBlockMapper and handed the same kind of provider map; reached
   * through SwitchingProvider case 7.
   */
  public static HorizontalScrollBlockMapper horizontalScrollBlockMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.horizontalScrollBlockMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.horizontalScrollBlockMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new HorizontalScrollBlockMapper(singletonC.viewBlueprintMapperProviders());
          singletonC.horizontalScrollBlockMapperCache = MemoizedSentinel.reentrantCheck(singletonC.horizontalScrollBlockMapperCache, local);
        }
      }
    }
    return (HorizontalScrollBlockMapper) local;
  }

  /**
   * Same shape as titleButtonBlockMapper. SwitchingProvider case 8 reaches it.
   */
  public static HorizontalAItemMapper horizontalAItemMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    // A mapper with no constructor arguments, so filling this slot takes no lock besides its own.
    Object local = singletonC.horizontalAItemMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.horizontalAItemMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new HorizontalAItemMapper();
          singletonC.horizontalAItemMapperCache = MemoizedSentinel.reentrantCheck(singletonC.horizontalAItemMapperCache, local);
        }
      }
    }
    return (HorizontalAItemMapper) local;
  }

  /**
   * Memoized no-argument mapper for HorizontalBItem, reached through SwitchingProvider case 9.
   */
  public static HorizontalBItemMapper horizontalBItemMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.horizontalBItemMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.horizontalBItemMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new HorizontalBItemMapper();
          singletonC.horizontalBItemMapperCache = MemoizedSentinel.reentrantCheck(singletonC.horizontalBItemMapperCache, local);
        }
      }
    }
    return (HorizontalBItemMapper) local;
  }

  /**
   * Memoized no-argument mapper for HorizontalCItem, reached through SwitchingProvider case 10.
   */
  public static HorizontalCItemMapper horizontalCItemMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.horizontalCItemMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.horizontalCItemMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new HorizontalCItemMapper();
          singletonC.horizontalCItemMapperCache = MemoizedSentinel.reentrantCheck(singletonC.horizontalCItemMapperCache, local);
        }
      }
    }
    return (HorizontalCItemMapper) local;
  }

  /**
   * Memoized no-argument mapper for VerticalAItem, reached through SwitchingProvider case 11.
   */
  public static VerticalAItemMapper verticalAItemMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.verticalAItemMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.verticalAItemMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new VerticalAItemMapper();
          singletonC.verticalAItemMapperCache = MemoizedSentinel.reentrantCheck(singletonC.verticalAItemMapperCache, local);
        }
      }
    }
    return (VerticalAItemMapper) local;
  }

  /**
   * Memoized no-argument mapper for VerticalBItem, reached through SwitchingProvider case 12.
   */
  public static VerticalBItemMapper verticalBItemMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.verticalBItemMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.verticalBItemMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new VerticalBItemMapper();
          singletonC.verticalBItemMapperCache = MemoizedSentinel.reentrantCheck(singletonC.verticalBItemMapperCache, local);
        }
      }
    }
    return (VerticalBItemMapper) local;
  }

  /**
   * Memoized no-argument mapper for VerticalCItem, reached through SwitchingProvider case 13.
   */
  public static VerticalCItemMapper verticalCItemMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.verticalCItemMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.verticalCItemMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new VerticalCItemMapper();
          singletonC.verticalCItemMapperCache = MemoizedSentinel.reentrantCheck(singletonC.verticalCItemMapperCache, local);
        }
      }
    }
    return (VerticalCItemMapper) local;
  }

  /**
   * Memoized no-argument mapper for VerticalDItem, reached through SwitchingProvider case 14.
   */
  public static VerticalDItemMapper verticalDItemMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.verticalDItemMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.verticalDItemMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new VerticalDItemMapper();
          singletonC.verticalDItemMapperCache = MemoizedSentinel.reentrantCheck(singletonC.verticalDItemMapperCache, local);
        }
      }
    }
    return (VerticalDItemMapper) local;
  }

  /**
   * Like the other item mappers, this one is reached through SwitchingProvider (case 15).
   */
  public static VerticalEItemMapper verticalEItemMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    // No constructor arguments, so no nested lock is taken while this slot is filled.
    Object local = singletonC.verticalEItemMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.verticalEItemMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new VerticalEItemMapper();
          singletonC.verticalEItemMapperCache = MemoizedSentinel.reentrantCheck(singletonC.verticalEItemMapperCache, local);
        }
      }
    }
    return (VerticalEItemMapper) local;
  }

  /**
   * Memoized no-argument mapper for ImageAItem, reached through SwitchingProvider case 16, the
   * last id in the blueprint mapper map.
   */
  public static ImageAItemMapper imageAItemMapper(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.imageAItemMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.imageAItemMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new ImageAItemMapper();
          singletonC.imageAItemMapperCache = MemoizedSentinel.reentrantCheck(singletonC.imageAItemMapperCache, local);
        }
      }
    }
    return (ImageAItemMapper) local;
  }
  /**
   * Starting point for creating the component: set at least applicationContextModule on the
   * returned Builder, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Memoized repository shared by YLAuthViewModel and YLMainActivity. Building it first fills the
   * auth remote data source and AuthJSONMapper slots, taking their locks while this slot's lock is
   * held; the repository and the remote data source each receive the result of a separate
   * service() call.
   */
  public static YLAuthRepository authRepository(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.authRepositoryCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.authRepositoryCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLAuthRepository(singletonC.authRemoteDataSource(), singletonC.authJSONMapper(), singletonC.service());
          singletonC.authRepositoryCache = MemoizedSentinel.reentrantCheck(singletonC.authRepositoryCache, local);
        }
      }
    }
    return (YLAuthRepository) local;
  }

  /**
   * The composable theme's entry point (HiltEntryPoint) reads the shared use case here.
   */
  @Override
  public GetApplicationDesignSettingsUseCase getApplicationDesignSettingsUseCase() {
    // Delegates to the static form so this interface method and the static callers read the same
    // cache slot and get the same use case.
    return getApplicationDesignSettingsUseCase(singletonC);
  }

  /**
   * The cache field name drops the "get". ErrorViewBuilder and
   * YLValviLiaSearchMultipleSelectionFragment receive this same use case.
   */
  public static GetApplicationDesignSettingsUseCase getApplicationDesignSettingsUseCase(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    // Built from the memoized ApplicationDesignSettingsRepository, which YLApplication also
    // receives when injected, so the application and every holder of this use case share one
    // repository. Callers include the coupon, notification and favorite view models,
    // YLMainActivity, ErrorViewBuilder and the video fragment.
    Object local = singletonC.applicationDesignSettingsUseCaseCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.applicationDesignSettingsUseCaseCache;
        if (local instanceof MemoizedSentinel) {
          local = new GetApplicationDesignSettingsUseCase(singletonC.applicationDesignSettingsRepository());
          singletonC.applicationDesignSettingsUseCaseCache = MemoizedSentinel.reentrantCheck(singletonC.applicationDesignSettingsUseCaseCache, local);
        }
      }
    }
    return (GetApplicationDesignSettingsUseCase) local;
  }

  /**
   * Coil ImageLoader built once from the app context and the shared OkHttpClient. Its lock is held
   * while okHttpClient() may take the client's lock on first use.
   */
  public static ImageLoader imageLoader(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.imageLoaderCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.imageLoaderCache;
        if (local instanceof MemoizedSentinel) {
          local = ApplicationModule_ProvideCoilImageLoaderFactory.provideCoilImageLoader(singletonC.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.okHttpClient());
          singletonC.imageLoaderCache = MemoizedSentinel.reentrantCheck(singletonC.imageLoaderCache, local);
        }
      }
    }
    return (ImageLoader) local;
  }

  /**
   * Wraps the shared valviLiaRepository, so this use case and that repository keep one
   * AppearanceMapper between them.
   */
  public static GetValviLiaAppearanceUseCase getValviLiaAppearanceUseCase(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.getValviLiaAppearanceUseCaseCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.getValviLiaAppearanceUseCaseCache;
        if (local instanceof MemoizedSentinel) {
          // valviLiaRepository() may take the repository's and then the remote data source's locks
          // while this slot's lock is held.
          local = new GetValviLiaAppearanceUseCase(singletonC.valviLiaRepository());
          singletonC.getValviLiaAppearanceUseCaseCache = MemoizedSentinel.reentrantCheck(singletonC.getValviLiaAppearanceUseCaseCache, local);
        }
      }
    }
    return (GetValviLiaAppearanceUseCase) local;
  }

  /**
   * Built with the application context only. Static so the view model component can call it with
   * the singleton instance it holds.
   */
  public static YLCouponManager couponManager(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.couponManagerCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.couponManagerCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLCouponManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
          singletonC.couponManagerCache = MemoizedSentinel.reentrantCheck(singletonC.couponManagerCache, local);
        }
      }
    }
    return (YLCouponManager) local;
  }

  /**
   * Built from a fused location provider client and a settings client, each produced from the app
   * context by ApplicationModule; both clients are made only when this slot is first filled, and
   * later callers reuse them through the repository.
   */
  public static LocationRepository locationRepository(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
    Object local = singletonC.locationRepositoryCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = singletonC.locationRepositoryCache;
        if (local instanceof MemoizedSentinel) {
          local = new LocationRepository(ApplicationModule_ProvideFusedLocationProviderClientFactory.provideFusedLocationProviderClient(singletonC.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)), ApplicationModule_ProvideSettingsClientFactory.provideSettingsClient(singletonC.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)));
          singletonC.locationRepositoryCache = MemoizedSentinel.reentrantCheck(singletonC.locationRepositoryCache, local);
        }
      }
    }
    return (LocationRepository) local;
  }

  /**
   * Instance form of the memoization pattern: the same check, lock, re-check steps, reading this
   * component's fields directly instead of through a parameter.
   */
  public final AuthJSONMapper authJSONMapper() {
    Object local = authJSONMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authJSONMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new AuthJSONMapper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          authJSONMapperCache = MemoizedSentinel.reentrantCheck(authJSONMapperCache, local);
        }
      }
    }
    return (AuthJSONMapper) local;
  }

  /**
   * Shared by bottomSheetShopParamsMapper, addressParamsMapper and the form layout mapper, so all
   * three hold the same instance.
   */
  public final BottomSheetParamsMapper bottomSheetParamsMapper() {
    Object local = bottomSheetParamsMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = bottomSheetParamsMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new BottomSheetParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          bottomSheetParamsMapperCache = MemoizedSentinel.reentrantCheck(bottomSheetParamsMapperCache, local);
        }
      }
    }
    return (BottomSheetParamsMapper) local;
  }

  /**
   * Calls bottomSheetParamsMapper() inside its own lock; on a first fill the lock order is this
   * slot, then the bottom sheet slot.
   */
  public final BottomSheetShopParamsMapper bottomSheetShopParamsMapper() {
    Object local = bottomSheetShopParamsMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = bottomSheetShopParamsMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new BottomSheetShopParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), bottomSheetParamsMapper());
          bottomSheetShopParamsMapperCache = MemoizedSentinel.reentrantCheck(bottomSheetShopParamsMapperCache, local);
        }
      }
    }
    return (BottomSheetShopParamsMapper) local;
  }

  /**
   * Date params mapper built with the Application and shared by every form layout mapper built in
   * this component.
   */
  public final DateParamsMapper dateParamsMapper() {
    Object local = dateParamsMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = dateParamsMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new DateParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          dateParamsMapperCache = MemoizedSentinel.reentrantCheck(dateParamsMapperCache, local);
        }
      }
    }
    return (DateParamsMapper) local;
  }

  /**
   * Image params mapper built with the Application, memoized like the other params mappers.
   */
  public final ImageParamsMapper imageParamsMapper() {
    Object local = imageParamsMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = imageParamsMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new ImageParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          imageParamsMapperCache = MemoizedSentinel.reentrantCheck(imageParamsMapperCache, local);
        }
      }
    }
    return (ImageParamsMapper) local;
  }

  /**
   * Shared by nameParamsMapper, addressParamsMapper and the form layout mapper, so name, address
   * and plain text inputs map through one InputTextParamsMapper.
   */
  public final InputTextParamsMapper inputTextParamsMapper() {
    Object local = inputTextParamsMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = inputTextParamsMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new InputTextParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          inputTextParamsMapperCache = MemoizedSentinel.reentrantCheck(inputTextParamsMapperCache, local);
        }
      }
    }
    return (InputTextParamsMapper) local;
  }

  /**
   * Builds a fresh appearance mapper tree on every call, with no caching.
   * BackgroundAppearanceMapper is made four times, BorderAppearanceMapper three times and
   * TextAppearanceMapper three times, each as a separate object. Within this class, layoutMapper
   * calls it only while filling its slot, so one tree exists per component.
   */
  public final LayoutAppearanceMapper layoutAppearanceMapper() {
    return new LayoutAppearanceMapper(new SpaceAppearanceMapper(new BackgroundAppearanceMapper()), new PageAppearanceMapper(), new GroupAppearanceMapper(), new BlockAppearanceMapper(new BackgroundAppearanceMapper(), new BorderAppearanceMapper(), new TextAppearanceMapper(), new ButtonAppearanceMapper(new BackgroundAppearanceMapper(), new BorderAppearanceMapper(), new TextAppearanceMapper())), new ItemAppearanceMapper(new BackgroundAppearanceMapper(), new BorderAppearanceMapper(), new ImageAppearanceMapper(), new TextAppearanceMapper()));
  }

  /**
   * ActionMapper is new and shared by the block mappers. atomDataRemoteDataSource is the memoized
   * one, and its lock is taken while this lock is held.
   */
  public final LayoutMapper layoutMapper() {
    Object local = layoutMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = layoutMapperCache;
        if (local instanceof MemoizedSentinel) {
          // The one appearance tree is passed to the item mapper, to every block mapper that needs
          // appearances and to LayoutMapper itself, so they all read appearances through the same
          // objects.
          LayoutAppearanceMapper appearance = layoutAppearanceMapper();
          ActionMapper action = new ActionMapper();
          ItemMapper items = new ItemMapper(appearance, action, atomDataRemoteDataSource());
          // Block mappers are named with their full package because the simple names
          // GridBlockMapper, HorizontalScrollBlockMapper, TitleBlockMapper and
          // TitleButtonBlockMapper resolve to the presentation mappers brought in by single-type
          // imports, which take precedence over the on-demand import of the block package.
          // CarouselBlockMapper, ButtonBlockMapper, PointCardBlockMapper and BlockMapper are
          // written unqualified. PointCardBlockMapper calls atomDataRemoteDataSource() again and
          // gets the same memoized instance that ItemMapper received.
          BlockMapper blocks = new BlockMapper(new li.yapp.sdk.features.atom.data.api.mapper.block.GridBlockMapper(appearance, items), new li.yapp.sdk.features.atom.data.api.mapper.block.HorizontalScrollBlockMapper(appearance, items), new CarouselBlockMapper(appearance, items), new li.yapp.sdk.features.atom.data.api.mapper.block.TitleBlockMapper(appearance), new li.yapp.sdk.features.atom.data.api.mapper.block.TitleButtonBlockMapper(appearance, action), new ButtonBlockMapper(appearance, action), new PointCardBlockMapper(gson(), cookieManager(), appearance, action, atomDataRemoteDataSource()));
          local = new LayoutMapper(appearance, blocks);
          layoutMapperCache = MemoizedSentinel.reentrantCheck(layoutMapperCache, local);
        }
      }
    }
    return (LayoutMapper) local;
  }

  /**
   * Returns a new immutable map from each AtomObject subclass to a provider of its
   * ViewBlueprintMapper, using ids 1 to 16 of SwitchingProvider; the providers, not the map, are
   * reused across calls. Each provider returns one memoized mapper, so lookups of GridBlock.class
   * in maps from two different calls both reach gridBlockMapper(singletonC) and return the same
   * GridBlockMapper. The page, space, group, grid and horizontal scroll mappers receive such a map
   * themselves, which lets them resolve child objects through it.
   */
  public final Map<Class<? extends AtomObject>, Provider<ViewBlueprintMapper>> viewBlueprintMapperProviders() {
    // The expected size only presizes the builder for the sixteen entries. ImmutableMap keeps
    // insertion order, and build() throws if the same class is put twice.
    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(16);
    Provider<BasicPageBlueprintMapper> basicPage = basicPageBlueprintMapperProvider;
    // Provider fields are filled without a lock: two threads racing here may each create a
    // provider and the last write stays, which is harmless because a SwitchingProvider holds only
    // the component and its id and the mapper it returns is memoized anyway.
    if (basicPage == null) {
      basicPage = new SwitchingProvider<>(singletonC, 1);
      basicPageBlueprintMapperProvider = basicPage;
    }
    // Keys are exact classes and ImmutableMap compares keys with equals, so looking up a subclass
    // of BasicPage would not match this entry.
    builder.put(BasicPage.class, basicPage);
    Provider<MainSpaceMapper> mainSpace = mainSpaceMapperProvider;
    if (mainSpace == null) {
      mainSpace = new SwitchingProvider<>(singletonC, 2);
      mainSpaceMapperProvider = mainSpace;
    }
    builder.put(MainSpace.class, mainSpace);
    Provider<WrapGroupMapper> wrapGroup = wrapGroupMapperProvider;
    if (wrapGroup == null) {
      wrapGroup = new SwitchingProvider<>(singletonC, 3);
      wrapGroupMapperProvider = wrapGroup;
    }
    builder.put(WrapGroup.class, wrapGroup);
    Provider<TitleBlockMapper> titleBlock = titleBlockMapperProvider;
    if (titleBlock == null) {
      titleBlock = new SwitchingProvider<>(singletonC, 4);
      titleBlockMapperProvider = titleBlock;
    }
    builder.put(TitleBlock.class, titleBlock);
    Provider<TitleButtonBlockMapper> titleButtonBlock = titleButtonBlockMapperProvider;
    if (titleButtonBlock == null) {
      titleButtonBlock = new SwitchingProvider<>(singletonC, 5);
      titleButtonBlockMapperProvider = titleButtonBlock;
    }
    builder.put(TitleButtonBlock.class, titleButtonBlock);
    Provider<GridBlockMapper> gridBlock = gridBlockMapperProvider;
    if (gridBlock == null) {
      gridBlock = new SwitchingProvider<>(singletonC, 6);
      gridBlockMapperProvider = gridBlock;
    }
    builder.put(GridBlock.class, gridBlock);
    Provider<HorizontalScrollBlockMapper> horizontalScrollBlock = horizontalScrollBlockMapperProvider;
    if (horizontalScrollBlock == null) {
      horizontalScrollBlock = new SwitchingProvider<>(singletonC, 7);
      horizontalScrollBlockMapperProvider = horizontalScrollBlock;
    }
    builder.put(HorizontalScrollBlock.class, horizontalScrollBlock);
    Provider<HorizontalAItemMapper> horizontalAItem = horizontalAItemMapperProvider;
    if (horizontalAItem == null) {
      horizontalAItem = new SwitchingProvider<>(singletonC, 8);
      horizontalAItemMapperProvider = horizontalAItem;
    }
    builder.put(HorizontalAItem.class, horizontalAItem);
    Provider<HorizontalBItemMapper> horizontalBItem = horizontalBItemMapperProvider;
    if (horizontalBItem == null) {
      horizontalBItem = new SwitchingProvider<>(singletonC, 9);
      horizontalBItemMapperProvider = horizontalBItem;
    }
    builder.put(HorizontalBItem.class, horizontalBItem);
    Provider<HorizontalCItemMapper> horizontalCItem = horizontalCItemMapperProvider;
    if (horizontalCItem == null) {
      horizontalCItem = new SwitchingProvider<>(singletonC, 10);
      horizontalCItemMapperProvider = horizontalCItem;
    }
    builder.put(HorizontalCItem.class, horizontalCItem);
    Provider<VerticalAItemMapper> verticalAItem = verticalAItemMapperProvider;
    if (verticalAItem == null) {
      verticalAItem = new SwitchingProvider<>(singletonC, 11);
      verticalAItemMapperProvider = verticalAItem;
    }
    builder.put(VerticalAItem.class, verticalAItem);
    Provider<VerticalBItemMapper> verticalBItem = verticalBItemMapperProvider;
    if (verticalBItem == null) {
      verticalBItem = new SwitchingProvider<>(singletonC, 12);
      verticalBItemMapperProvider = verticalBItem;
    }
    builder.put(VerticalBItem.class, verticalBItem);
    Provider<VerticalCItemMapper> verticalCItem = verticalCItemMapperProvider;
    if (verticalCItem == null) {
      verticalCItem = new SwitchingProvider<>(singletonC, 13);
      verticalCItemMapperProvider = verticalCItem;
    }
    builder.put(VerticalCItem.class, verticalCItem);
    Provider<VerticalDItemMapper> verticalDItem = verticalDItemMapperProvider;
    if (verticalDItem == null) {
      verticalDItem = new SwitchingProvider<>(singletonC, 14);
      verticalDItemMapperProvider = verticalDItem;
    }
    builder.put(VerticalDItem.class, verticalDItem);
    Provider<VerticalEItemMapper> verticalEItem = verticalEItemMapperProvider;
    if (verticalEItem == null) {
      verticalEItem = new SwitchingProvider<>(singletonC, 15);
      verticalEItemMapperProvider = verticalEItem;
    }
    builder.put(VerticalEItem.class, verticalEItem);
    Provider<ImageAItemMapper> imageAItem = imageAItemMapperProvider;
    if (imageAItem == null) {
      imageAItem = new SwitchingProvider<>(singletonC, 16);
      imageAItemMapperProvider = imageAItem;
    }
    builder.put(ImageAItem.class, imageAItem);
    return builder.build();
  }


  /**
   * Wraps the shared inputTextParamsMapper; on first fill the lock order is this slot, then the
   * input text slot.
   */
  public final NameParamsMapper nameParamsMapper() {
    Object local = nameParamsMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = nameParamsMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new NameParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), inputTextParamsMapper());
          nameParamsMapperCache = MemoizedSentinel.reentrantCheck(nameParamsMapperCache, local);
        }
      }
    }
    return (NameParamsMapper) local;
  }

  /**
   * Memoized, so the ReviewUseCase it is built with is created once for it. YLApplication and
   * YLMainActivity receive this same manager.
   */
  public final ReviewDialogManager reviewDialogManager() {
    Object local = reviewDialogManagerCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = reviewDialogManagerCache;
        if (local instanceof MemoizedSentinel) {
          local = new ReviewDialogManager(reviewUseCase());
          reviewDialogManagerCache = MemoizedSentinel.reentrantCheck(reviewDialogManagerCache, local);
        }
      }
    }
    return (ReviewDialogManager) local;
  }

  /**
   * Memoizes only the ReviewDataStoreDataSource, in reviewDataStoreDataSourceCache; the remote
   * data source, repository and use case are new on every call. reviewDialogManager, the coupon
   * detail view model and the review dialog view model therefore each hold a different
   * ReviewUseCase, all sharing one data store source.
   */
  public final ReviewUseCase reviewUseCase() {
    Object local = reviewDataStoreDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = reviewDataStoreDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new ReviewDataStoreDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          reviewDataStoreDataSourceCache = MemoizedSentinel.reentrantCheck(reviewDataStoreDataSourceCache, local);
        }
      }
    }
    ReviewDataStoreDataSource dataStoreDataSource = (ReviewDataStoreDataSource) local;
    // service() is called anew here; whether it returns a shared instance is up to NetworkModule.
    YLService service = service();
    ReviewRemoteDataSource remoteDataSource = new ReviewRemoteDataSource(service);
    ReviewRepository repository = new ReviewRepository(dataStoreDataSource, remoteDataSource);
    // The IO and default dispatchers and the DateTime are fetched from their modules on every
    // call; analytics is the memoized YLYappliAnalytics.
    CoroutineDispatcher ioDispatcher = dispatcherModule.providesIoDispatcher();
    CoroutineDispatcher defaultDispatcher = dispatcherModule.providesDefaultDispatcher();
    DateTime dateTime = applicationModule.provideDateTime();
    YLYappliAnalytics analytics = yappliAnalytics();
    return new ReviewUseCase(repository, ioDispatcher, defaultDispatcher, dateTime, analytics);
  }

  public final TextParamsMapper textParamsMapper() {
    Object local = textParamsMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = textParamsMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new TextParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          textParamsMapperCache = MemoizedSentinel.reentrantCheck(textParamsMapperCache, local);
        }
      }
    }
    return (TextParamsMapper) local;
  }

  /**
   * Shared remote data source for auth, reached when authRepository is first built.
   */
  public final YLAuthRemoteDataSource authRemoteDataSource() {
    Object local = authRemoteDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authRemoteDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLAuthRemoteDataSource(service());
          authRemoteDataSourceCache = MemoizedSentinel.reentrantCheck(authRemoteDataSourceCache, local);
        }
      }
    }
    return (YLAuthRemoteDataSource) local;
  }

  /**
   * Built with an OrmaDatabase from orma(), which calls provideOrma anew, and the IO dispatcher.
   * Stored once, so later readers keep the database handle from the first build.
   */
  public final YLBarcodeReaderHistoryLocalDataSource barcodeReaderHistoryLocalDataSource() {
    Object local = barcodeReaderHistoryLocalDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = barcodeReaderHistoryLocalDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLBarcodeReaderHistoryLocalDataSource(orma(), dispatcherModule.providesIoDispatcher());
          barcodeReaderHistoryLocalDataSourceCache = MemoizedSentinel.reentrantCheck(barcodeReaderHistoryLocalDataSourceCache, local);
        }
      }
    }
    return (YLBarcodeReaderHistoryLocalDataSource) local;
  }

  /**
   * Shared by YLBarcodeReaderActivity injection and by the barcode history use case built in the
   * view model component.
   */
  public final YLBarcodeReaderHistoryRepository barcodeReaderHistoryRepository() {
    Object local = barcodeReaderHistoryRepositoryCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = barcodeReaderHistoryRepositoryCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLBarcodeReaderHistoryRepository(barcodeReaderHistoryLocalDataSource());
          barcodeReaderHistoryRepositoryCache = MemoizedSentinel.reentrantCheck(barcodeReaderHistoryRepositoryCache, local);
        }
      }
    }
    return (YLBarcodeReaderHistoryRepository) local;
  }

  /**
   * Not memoized: each call, such as those from YLMainActivity and YLSplashActivity injection,
   * gets a new AuthenticationManager over the app context.
   */
  @Override
  public AuthenticationManager authenticationManager() {
    return new AuthenticationManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Book reader repository built with a service() result and shared by every book reader use case.
   */
  public final YLBookReaderRepository bookReaderRepository() {
    Object local = bookReaderRepositoryCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = bookReaderRepositoryCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLBookReaderRepository(service());
          bookReaderRepositoryCache = MemoizedSentinel.reentrantCheck(bookReaderRepositoryCache, local);
        }
      }
    }
    return (YLBookReaderRepository) local;
  }

  /**
   * Book repository built with a service() result and shared by the memoized book use case.
   */
  public final YLBookRepository bookRepository() {
    Object local = bookRepositoryCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = bookRepositoryCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLBookRepository(service());
          bookRepositoryCache = MemoizedSentinel.reentrantCheck(bookRepositoryCache, local);
        }
      }
    }
    return (YLBookRepository) local;
  }

  /**
   * Delegates to ApplicationModule on each call; the point card block mapper and Form2ViewModel
   * take their cookie manager from the same provide method.
   */
  @Override
  public CookieManager cookieManager() {
    return applicationModule.provideCookieManager();
  }

  /**
   * Shared by valviLiaRepository and by each YLValviLiaSearchRepository that view model case 12
   * creates.
   */
  public final YLValviLiaRemoteDataSource valviLiaRemoteDataSource() {
    Object local = valviLiaRemoteDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = valviLiaRemoteDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLValviLiaRemoteDataSource(okHttpClient());
          valviLiaRemoteDataSourceCache = MemoizedSentinel.reentrantCheck(valviLiaRemoteDataSourceCache, local);
        }
      }
    }
    return (YLValviLiaRemoteDataSource) local;
  }

  /**
   * Wraps the shared remote data source; on first fill the lock order is this slot, then the
   * remote data source slot, then the HTTP client slot if it is still empty.
   */
  public final YLValviLiaRepository valviLiaRepository() {
    Object local = valviLiaRepositoryCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = valviLiaRepositoryCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLValviLiaRepository(valviLiaRemoteDataSource());
          valviLiaRepositoryCache = MemoizedSentinel.reentrantCheck(valviLiaRepositoryCache, local);
        }
      }
    }
    return (YLValviLiaRepository) local;
  }

  /**
   * Builds its own OrmaHandler over a database from provideOrmaDatabase, a different provide
   * method from the provideOrma that orma() uses. The handler is made only when this slot is first
   * filled.
   */
  @Override
  public YLValviLiaFreeWordSearchRepository valviLiaFreeWordSearchRepository() {
    Object local = valviLiaFreeWordSearchRepositoryCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = valviLiaFreeWordSearchRepositoryCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLValviLiaFreeWordSearchRepository(new OrmaHandler(applicationModule.provideOrmaDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule))));
          valviLiaFreeWordSearchRepositoryCache = MemoizedSentinel.reentrantCheck(valviLiaFreeWordSearchRepositoryCache, local);
        }
      }
    }
    return (YLValviLiaFreeWordSearchRepository) local;
  }

  /**
   * Local favorites source built over a database from orma() when first filled.
   */
  public final YLFavoriteLocalDataSource favoriteLocalDataSource() {
    Object local = favoriteLocalDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = favoriteLocalDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLFavoriteLocalDataSource(orma());
          favoriteLocalDataSourceCache = MemoizedSentinel.reentrantCheck(favoriteLocalDataSourceCache, local);
        }
      }
    }
    return (YLFavoriteLocalDataSource) local;
  }

  /**
   * Takes Gson straight from ApplicationModule rather than through gson(); both call the same
   * provide method.
   */
  public final YLFavoriteRemoteDataSource favoriteRemoteDataSource() {
    Object local = favoriteRemoteDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = favoriteRemoteDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLFavoriteRemoteDataSource(service(), applicationModule.provideGson());
          favoriteRemoteDataSourceCache = MemoizedSentinel.reentrantCheck(favoriteRemoteDataSourceCache, local);
        }
      }
    }
    return (YLFavoriteRemoteDataSource) local;
  }

  /**
   * Not cached here; each call asks ApplicationModule.
   */
  @Override
  public Gson gson() {
    return applicationModule.provideGson();
  }

  /**
   * Shared by every main use case, one of which exists per activity-retained component. On first
   * fill the lock order is this slot, then the remote, then the local data source slot.
   */
  public final YLFavoriteRepository favoriteRepository() {
    Object local = favoriteRepositoryCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = favoriteRepositoryCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLFavoriteRepository(favoriteRemoteDataSource(), favoriteLocalDataSource());
          favoriteRepositoryCache = MemoizedSentinel.reentrantCheck(favoriteRepositoryCache, local);
        }
      }
    }
    return (YLFavoriteRepository) local;
  }

  /**
   * Receivers are not built by the component, so their dependencies are set through setters: the
   * shared notifier, and the application coroutine scope asked anew from the coroutine module on
   * each injection.
   */
  @Override
  public void injectYLGeoFenceBroadcastReceiver(li.yapp.sdk.core.receiver.YLGeoFenceBroadcastReceiver receiver) {
    receiver.setNotifier(notifier());
    receiver.setApplicationCoroutineScope(dispatcherModule.provideApplicationCoroutineScope());
  }

  /**
   * Sets the application's fields in a fixed order: a new RequestCacheObservable over the shared
   * client, the worker factory, the notifier, the design settings repository and the review dialog
   * manager. Each memoized dependency is created here if nothing asked for it earlier, so the
   * first application injection fills the notification and review chains.
   */
  @Override
  public void injectYLApplication(YLApplication application) {
    YLApplication_MembersInjector.injectRequestCacheObservable(application, requestCacheObservable());
    Provider<WorkerFactory> provider = workerFactoryProvider;
    if (provider == null) {
      provider = new SwitchingProvider<>(singletonC, 0);
      workerFactoryProvider = provider;
    }
    // The worker factory gets a one-entry map from YLYappliAnalytics.Worker to provider id 0; each
    // get() on that provider asks WorkerModule for a new factory for that worker, built with the
    // Application.
    YLApplication_MembersInjector.injectWorkerFactory(application, workerModule.provideWorkerFactory(ImmutableMap.of(YLYappliAnalytics.Worker.class, provider)));
    YLApplication_MembersInjector.injectNotifier(application, notifier());
    YLApplication_MembersInjector.injectApplicationDesignSettingsRepository(application, applicationDesignSettingsRepository());
    YLApplication_MembersInjector.injectReviewDialogManager(application, reviewDialogManager());
  }

  /**
   * Built with the Application, a YLDefaultManager made from the app context and the IO
   * dispatcher.
   */
  public final YLNotificationLocalDataSource notificationLocalDataSource() {
    Object local = notificationLocalDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationLocalDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLNotificationLocalDataSource(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), ApplicationModule_ProvideYLDefaultManagerFactory.provideYLDefaultManager(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)), dispatcherModule.providesIoDispatcher());
          notificationLocalDataSourceCache = MemoizedSentinel.reentrantCheck(notificationLocalDataSourceCache, local);
        }
      }
    }
    return (YLNotificationLocalDataSource) local;
  }

  /**
   * Remote notification source built with a service() result and shared through the notification
   * repository.
   */
  public final YLNotificationRemoteDataSource notificationRemoteDataSource() {
    Object local = notificationRemoteDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationRemoteDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLNotificationRemoteDataSource(service());
          notificationRemoteDataSourceCache = MemoizedSentinel.reentrantCheck(notificationRemoteDataSourceCache, local);
        }
      }
    }
    return (YLNotificationRemoteDataSource) local;
  }

  /**
   * Passes GlobalScope.INSTANCE, so work the repository launches in that scope is not tied to an
   * activity or view model lifecycle. On first fill the lock order is this slot, then the remote
   * and local data source slots.
   */
  public final YLNotificationRepository notificationRepository() {
    Object local = notificationRepositoryCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationRepositoryCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLNotificationRepository(notificationRemoteDataSource(), notificationLocalDataSource(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), GlobalScope.INSTANCE);
          notificationRepositoryCache = MemoizedSentinel.reentrantCheck(notificationRepositoryCache, local);
        }
      }
    }
    return (YLNotificationRepository) local;
  }

  /**
   * Shared use case, read by the notifier, the notification fragment and the notification view
   * model.
   */
  public final YLNotificationUseCase notificationUseCase() {
    Object local = notificationUseCaseCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationUseCaseCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLNotificationUseCase(notificationRepository());
          notificationUseCaseCache = MemoizedSentinel.reentrantCheck(notificationUseCaseCache, local);
        }
      }
    }
    return (YLNotificationUseCase) local;
  }

  /**
   * Shared notifier handed to YLApplication, the geofence receiver, the messaging service and
   * YLMainActivity.
   */
  @Override
  public YLNotifier notifier() {
    Object local = notifierCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notifierCache;
        if (local instanceof MemoizedSentinel) {
          local = new YLNotifier(notificationUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          notifierCache = MemoizedSentinel.reentrantCheck(notifierCache, local);
        }
      }
    }
    return (YLNotifier) local;
  }

  /**
   * Built once by OkHttpClientModule from the app context and the component's YLAdIDManager; since
   * that manager is a final field, the client and every ylAdIdManager() caller refer to the same
   * object.
   */
  @Override
  public OkHttpClient okHttpClient() {
    Object local = okHttpClientCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = okHttpClientCache;
        if (local instanceof MemoizedSentinel) {
          local = OkHttpClientModule_ProvideOkHttpClientFactory.provideOkHttpClient(okHttpClientModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), ylAdIdManager());
          okHttpClientCache = MemoizedSentinel.reentrantCheck(okHttpClientCache, local);
        }
      }
    }
    return (OkHttpClient) local;
  }

  /** One advertising-id holder for the component; the HTTP client's headers read it. */
  public final YLAdIDManager ylAdIdManager = new YLAdIDManager();

  /**
   * Returns the field rather than building anything. Field initializers run during construction,
   * so the manager exists before any method of the component can be called.
   */
  @Override
  public YLAdIDManager ylAdIdManager() {
    return ylAdIdManager;
  }

  /**
   * Not cached here: each call asks ApplicationModule for the database with the app context. The
   * local data sources and analytics call it once each, when their slots fill.
   */
  @Override
  public OrmaDatabase orma() {
    return applicationModule.provideOrma(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * New RequestCacheObservable on each call, all over the memoized OkHttpClient; the application,
   * messaging service, base and main activities, splash activity and product fragment each get
   * their own.
   */
  @Override
  public RequestCacheObservable requestCacheObservable() {
    return new RequestCacheObservable(okHttpClient());
  }

  /**
   * Each build() from the returned builder makes a new ActivityRetainedCImpl with empty caches, so
   * the main use case and the retained lifecycle are per retained component.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonC);
  }

  /**
   * New Router per call, holding a Gson from ApplicationModule.
   */
  @Override
  public Router router() {
    return new Router(applicationModule.provideGson());
  }

  /**
   * Not memoized here: every data source and repository that needs a YLService calls this, and
   * NetworkModule decides whether they share one.
   */
  public final YLService service() {
    return networkModule.service(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
  }

  /**
   * Each call returns a new builder tied to this component; build() on it needs a Service.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder(singletonC);
  }

  /**
   * On first fill the lock order is this slot, then the input text slot, then the bottom sheet
   * slot.
   */
  public final AddressParamsMapper addressParamsMapper() {
    Object local = addressParamsMapperCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = addressParamsMapperCache;
        if (local instanceof MemoizedSentinel) {
          local = new AddressParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), inputTextParamsMapper(), bottomSheetParamsMapper());
          addressParamsMapperCache = MemoizedSentinel.reentrantCheck(addressParamsMapperCache, local);
        }
      }
    }
    return (AddressParamsMapper) local;
  }

  /**
   * Created with no arguments and shared by YLApplication and GetApplicationDesignSettingsUseCase.
   */
  public final ApplicationDesignSettingsRepository applicationDesignSettingsRepository() {
    Object local = applicationDesignSettingsRepositoryCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = applicationDesignSettingsRepositoryCache;
        if (local instanceof MemoizedSentinel) {
          local = new ApplicationDesignSettingsRepository();
          applicationDesignSettingsRepositoryCache = MemoizedSentinel.reentrantCheck(applicationDesignSettingsRepositoryCache, local);
        }
      }
    }
    return (ApplicationDesignSettingsRepository) local;
  }

  /**
   * Shared by the item mapper and the point card block mapper that layoutMapper builds.
   */
  public final AtomDataRemoteDataSource atomDataRemoteDataSource() {
    Object local = atomDataRemoteDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = atomDataRemoteDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new AtomDataRemoteDataSource(service());
          atomDataRemoteDataSourceCache = MemoizedSentinel.reentrantCheck(atomDataRemoteDataSourceCache, local);
        }
      }
    }
    return (AtomDataRemoteDataSource) local;
  }

  /**
   * Layout remote data source built with a service() result and memoized.
   */
  public final AtomLayoutRemoteDataSource atomLayoutRemoteDataSource() {
    Object local = atomLayoutRemoteDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = atomLayoutRemoteDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new AtomLayoutRemoteDataSource(service());
          atomLayoutRemoteDataSourceCache = MemoizedSentinel.reentrantCheck(atomLayoutRemoteDataSourceCache, local);
        }
      }
    }
    return (AtomLayoutRemoteDataSource) local;
  }

  /**
   * Property remote data source built with a service() result and memoized.
   */
  public final AtomPropertyRemoteDataSource atomPropertyRemoteDataSource() {
    Object local = atomPropertyRemoteDataSourceCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = atomPropertyRemoteDataSourceCache;
        if (local instanceof MemoizedSentinel) {
          local = new AtomPropertyRemoteDataSource(service());
          atomPropertyRemoteDataSourceCache = MemoizedSentinel.reentrantCheck(atomPropertyRemoteDataSourceCache, local);
        }
      }
    }
    return (AtomPropertyRemoteDataSource) local;
  }

  /**
   * Shared by reviewUseCase and its callers.
   */
  @Override
  public YLYappliAnalytics yappliAnalytics() {
    Object local = yappliAnalyticsCache;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = yappliAnalyticsCache;
        if (local instanceof MemoizedSentinel) {
          // Built with the app context, a Gson from ApplicationModule and a database from orma();
          // the same instance is also reached through reviewUseCase.
          local = new YLYappliAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), applicationModule.provideGson(), orma());
          yappliAnalyticsCache = MemoizedSentinel.reentrantCheck(yappliAnalyticsCache, local);
        }
      }
    }
    return (YLYappliAnalytics) local;
  }

  /**
   * Turns an id into one application-level binding, so provider fields can be filled without a
   * separate class per binding. Id 0 returns a new worker factory on each get(); ids 1 to 16
   * return memoized blueprint mappers, so repeated get() calls give the same object. An id outside
   * 0 to 16 makes get() throw AssertionError.
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

    public final int id;

    public SwitchingProvider(DaggerYLApplication_HiltComponents_SingletonC singletonC, int id) {
      this.singletonC = singletonC;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0:
          return (T) singletonC.workerModule.provideYappliAnalyticsWorkerFactory(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule));
        // Page, space, group and title block mappers are memoized inline here instead of in static
        // methods, with the same check, lock, re-check steps as the static ones.
        case 1: {
          Object local = singletonC.basicPageBlueprintMapperCache;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = singletonC.basicPageBlueprintMapperCache;
              if (local instanceof MemoizedSentinel) {
                // The page mapper gets a map that contains its own provider, id 1; building the
                // map calls no get(), so no recursion happens while this lock is held.
                local = new BasicPageBlueprintMapper(singletonC.viewBlueprintMapperProviders());
                singletonC.basicPageBlueprintMapperCache = MemoizedSentinel.reentrantCheck(singletonC.basicPageBlueprintMapperCache, local);
              }
            }
          }
          return (T) local;
        }
        case 2: {
          Object local = singletonC.mainSpaceMapperCache;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = singletonC.mainSpaceMapperCache;
              if (local instanceof MemoizedSentinel) {
                local = new MainSpaceMapper(singletonC.viewBlueprintMapperProviders());
                singletonC.mainSpaceMapperCache = MemoizedSentinel.reentrantCheck(singletonC.mainSpaceMapperCache, local);
              }
            }
          }
          return (T) local;
        }
        case 3: {
          Object local = singletonC.wrapGroupMapperCache;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = singletonC.wrapGroupMapperCache;
              if (local instanceof MemoizedSentinel) {
                local = new WrapGroupMapper(singletonC.viewBlueprintMapperProviders());
                singletonC.wrapGroupMapperCache = MemoizedSentinel.reentrantCheck(singletonC.wrapGroupMapperCache, local);
              }
            }
          }
          return (T) local;
        }
        case 4: {
          Object local = singletonC.titleBlockMapperCache;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = singletonC.titleBlockMapperCache;
              if (local instanceof MemoizedSentinel) {
                // TitleBlockMapper takes no dependencies.
                local = new TitleBlockMapper();
                singletonC.titleBlockMapperCache = MemoizedSentinel.reentrantCheck(singletonC.titleBlockMapperCache, local);
              }
            }
          }
          return (T) local;
        }
        // Ids 5 to 16 defer to the static memoizing methods, which read the same cache fields as
        // any direct caller.
        case 5:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.titleButtonBlockMapper(singletonC);
        case 6:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.gridBlockMapper(singletonC);
        case 7:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.horizontalScrollBlockMapper(singletonC);
        case 8:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.horizontalAItemMapper(singletonC);
        case 9:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.horizontalBItemMapper(singletonC);
        case 10:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.horizontalCItemMapper(singletonC);
        case 11:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.verticalAItemMapper(singletonC);
        case 12:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.verticalBItemMapper(singletonC);
        case 13:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.verticalCItemMapper(singletonC);
        case 14:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.verticalDItemMapper(singletonC);
        case 15:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.verticalEItemMapper(singletonC);
        case 16:
          return (T) DaggerYLApplication_HiltComponents_SingletonC.imageAItemMapper(singletonC);
        // Reached only by an id the blueprint or worker maps never hand out.
        default:
          throw new AssertionError(id);
      }
    }
  }

  /**
   * Service-level component. The service passed in is not stored, and injection pulls every
   * dependency from the singleton component.
   */
  public static final class ServiceCImpl extends YLApplication_HiltComponents.ServiceC {
    public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

    public ServiceCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC, Service serviceParam) {
      this.singletonC = singletonC;
    }

    /**
     * The messaging service gets a new RequestCacheObservable and the shared notifier.
     */
    @Override
    public void injectYLFirebaseMessagingService(YLFirebaseMessagingService service) {
      YLFirebaseMessagingService_MembersInjector.injectRequestCacheObservable(service, singletonC.requestCacheObservable());
      YLFirebaseMessagingService_MembersInjector.injectNotifier(service, singletonC.notifier());
    }
  }

  /**
   * Requires service(...) before build(); build() fails through Preconditions if it was never set,
   * and service(null) fails at once.
   */
  public static final class ServiceCBuilder implements ServiceComponentBuilder {
    public Service service;

    public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

    public ServiceCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonC, service);
    }
  }

  /**
   * Component that lives across configuration changes. It owns the caches for the retained
   * lifecycle and the main use case, and creates the activity and view model components that share
   * those caches.
   */
  public static final class ActivityRetainedCImpl extends YLApplication_HiltComponents.ActivityRetainedC {
    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public volatile Object activityRetainedLifecycleCache = new MemoizedSentinel();

    /**
     * Filled by ViewModelCImpl.mainViewModel, so every YLMainViewModel created under one retained
     * component receives the same YLMainUseCase.
     */
    public volatile Object mainUseCaseCache = new MemoizedSentinel();

    public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

    public ActivityRetainedCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    /**
     * Returns a new builder per call; every activity component built from it shares this retained
     * component.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    /**
     * Returns one lifecycle object per retained component, created through
     * ActivityRetainedComponentManager's lifecycle factory on first request.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      Object local = activityRetainedLifecycleCache;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = activityRetainedLifecycleCache;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            activityRetainedLifecycleCache = MemoizedSentinel.reentrantCheck(activityRetainedLifecycleCache, local);
          }
        }
      }
      return (ActivityRetainedLifecycle) local;
    }

    /**
     * View-model-level component built for each request with a SavedStateHandle; the handle is
     * accepted but not stored. It keeps lazily filled provider fields for the view models it
     * builds.
     */
    public static final class ViewModelCImpl extends YLApplication_HiltComponents.ViewModelC {
      /**
       * Provider fields for eleven of the fifteen view models; getHiltViewModelMap fills them on
       * first use and reuses them. The other four entries get a new provider on every map build.
       */
      public volatile Provider<Form2ViewModel> form2ViewModelProvider;

      public volatile Provider<ScrollMenuFragmentViewModel> scrollMenuFragmentViewModelProvider;

      public volatile Provider<YLAuthViewModel> authViewModelProvider;

      public volatile Provider<YLBarcodeReaderHistoryViewModel> barcodeReaderHistoryViewModelProvider;

      public volatile Provider<YLBookReaderViewModel> bookReaderViewModelProvider;

      public volatile Provider<YLBookViewModel> bookViewModelProvider;

      public volatile Provider<YLCouponDetailViewModel> couponDetailViewModelProvider;

      public volatile Provider<YLCouponViewModel> couponViewModelProvider;

      public volatile Provider<YLValviLiaFreeWordSearchViewModel> valviLiaFreeWordSearchViewModelProvider;

      public volatile Provider<YLMainViewModel> mainViewModelProvider;

      public volatile Provider<YappliReviewDialogViewModel> yappliReviewDialogViewModelProvider;

      public final ViewModelCImpl viewModelCImpl = this;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * Keeps references to the parent components; the handle argument is dropped.
       */
      public ViewModelCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      /**
       * Returns a new YLMainViewModel on each call, built on a YLMainUseCase memoized in the
       * activity-retained component. On first fill the use case gets the shared favorite
       * repository and a new coupon repository, built from a new YLCouponRemoteDataSource and the
       * shared coupon manager.
       */
      public static YLMainViewModel mainViewModel(ViewModelCImpl viewModelCImpl) {
        ActivityRetainedCImpl activityRetainedCImpl = viewModelCImpl.activityRetainedCImpl;
        Object local = activityRetainedCImpl.mainUseCaseCache;
        if (local instanceof MemoizedSentinel) {
          // The lock is the retained component's sentinel, so each retained component fills its
          // own use case independently of the others.
          synchronized (local) {
            local = activityRetainedCImpl.mainUseCaseCache;
            if (local instanceof MemoizedSentinel) {
              YLFavoriteRepository favoriteRepository = activityRetainedCImpl.singletonC.favoriteRepository();
              YLService service = activityRetainedCImpl.singletonC.service();
              YLCouponRemoteDataSource remoteDataSource = new YLCouponRemoteDataSource(service);
              YLCouponManager couponManager = DaggerYLApplication_HiltComponents_SingletonC.couponManager(activityRetainedCImpl.singletonC);
              YLCouponRepository couponRepository = new YLCouponRepository(remoteDataSource, couponManager);
              local = new YLMainUseCase(favoriteRepository, couponRepository);
              activityRetainedCImpl.mainUseCaseCache = MemoizedSentinel.reentrantCheck(activityRetainedCImpl.mainUseCaseCache, local);
            }
          }
        }
        YLMainUseCase mainUseCase = (YLMainUseCase) local;
        return new YLMainViewModel(mainUseCase);
      }

      /**
       * Only ScrollMenuDataMapper is memoized, in the singleton; the repository and
       * GetScrollMenuDataUseCase are new for each view model. The app context is fetched twice,
       * once for the repository and once for the mapper, from the same ApplicationContextModule.
       */
      public static ScrollMenuFragmentViewModel scrollMenuFragmentViewModel(ViewModelCImpl viewModelCImpl) {
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonC.applicationContextModule);
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonC.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
        Object local = singletonC.scrollMenuDataMapperCache;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = singletonC.scrollMenuDataMapperCache;
            if (local instanceof MemoizedSentinel) {
              Context mapperContext = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule);
              local = new ScrollMenuDataMapper(mapperContext);
              singletonC.scrollMenuDataMapperCache = MemoizedSentinel.reentrantCheck(singletonC.scrollMenuDataMapperCache, local);
            }
          }
        }
        ScrollMenuDataMapper mapper = (ScrollMenuDataMapper) local;
        ScrollMenuDataRepository repository = new ScrollMenuDataRepository(context, mapper);
        GetScrollMenuDataUseCase getScrollMenuDataUseCase = new GetScrollMenuDataUseCase(repository);
        return new ScrollMenuFragmentViewModel(application, getScrollMenuDataUseCase);
      }

      /**
       * The use case lives in the singleton component, so view models created under different
       * activities share it; the view model itself is new on each call. On first fill the lock
       * order is the use case slot, then the repository slot, then the local data source slot.
       */
      public static YLBarcodeReaderHistoryViewModel barcodeReaderHistoryViewModel(ViewModelCImpl viewModelCImpl) {
        DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
        Object local = singletonC.barcodeReaderHistoryUseCaseCache;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = singletonC.barcodeReaderHistoryUseCaseCache;
            if (local instanceof MemoizedSentinel) {
              YLBarcodeReaderHistoryRepository repository = singletonC.barcodeReaderHistoryRepository();
              local = new YLBarcodeReaderHistoryUseCase(repository);
              singletonC.barcodeReaderHistoryUseCaseCache = MemoizedSentinel.reentrantCheck(singletonC.barcodeReaderHistoryUseCaseCache, local);
            }
          }
        }
        YLBarcodeReaderHistoryUseCase barcodeReaderHistoryUseCase = (YLBarcodeReaderHistoryUseCase) local;
        return new YLBarcodeReaderHistoryViewModel(barcodeReaderHistoryUseCase);
      }

      /**
       * The book reader use case is memoized in the singleton, wrapping the memoized repository;
       * each view model is new and also receives the Application.
       */
      public static YLBookReaderViewModel bookReaderViewModel(ViewModelCImpl viewModelCImpl) {
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonC.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
        Object local = singletonC.bookReaderUseCaseCache;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = singletonC.bookReaderUseCaseCache;
            if (local instanceof MemoizedSentinel) {
              YLBookReaderRepository repository = singletonC.bookReaderRepository();
              local = new YLBookReaderUseCase(repository);
              singletonC.bookReaderUseCaseCache = MemoizedSentinel.reentrantCheck(singletonC.bookReaderUseCaseCache, local);
            }
          }
        }
        YLBookReaderUseCase bookReaderUseCase = (YLBookReaderUseCase) local;
        return new YLBookReaderViewModel(application, bookReaderUseCase);
      }

      /**
       * Same shape as bookReaderViewModel without the Application: a shared use case and a new
       * view model.
       */
      public static YLBookViewModel bookViewModel(ViewModelCImpl viewModelCImpl) {
        DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
        Object local = singletonC.bookUseCaseCache;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = singletonC.bookUseCaseCache;
            if (local instanceof MemoizedSentinel) {
              YLBookRepository repository = singletonC.bookRepository();
              local = new YLBookUseCase(repository);
              singletonC.bookUseCaseCache = MemoizedSentinel.reentrantCheck(singletonC.bookUseCaseCache, local);
            }
          }
        }
        YLBookUseCase bookUseCase = (YLBookUseCase) local;
        return new YLBookViewModel(bookUseCase);
      }

      /**
       * Keys are fully qualified class names. They must match the strings that the key factories
       * return in ActivityCImpl.getViewModelKeys. Both lists hold the same 15 ViewModels and have
       * to be edited together.
       */
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // Fifteen entries. build() throws IllegalArgumentException on a repeated key.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(15);
        Provider<Form2ViewModel> form2 = form2ViewModelProvider;
        if (form2 == null) {
          // Ids 0 to 14 follow the order of this map and must match the cases in
          // ViewModelCImpl.SwitchingProvider.get().
          form2 = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 0);
          form2ViewModelProvider = form2;
        }
        builder.put("li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel", form2);
        Provider<ScrollMenuFragmentViewModel> scrollMenu = scrollMenuFragmentViewModelProvider;
        if (scrollMenu == null) {
          scrollMenu = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 1);
          scrollMenuFragmentViewModelProvider = scrollMenu;
        }
        builder.put("li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel", scrollMenu);
        Provider<YLAuthViewModel> auth = authViewModelProvider;
        if (auth == null) {
          auth = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 2);
          authViewModelProvider = auth;
        }
        builder.put("li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel", auth);
        Provider<YLBarcodeReaderHistoryViewModel> barcodeReaderHistory = barcodeReaderHistoryViewModelProvider;
        if (barcodeReaderHistory == null) {
          barcodeReaderHistory = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 3);
          barcodeReaderHistoryViewModelProvider = barcodeReaderHistory;
        }
        builder.put("li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel", barcodeReaderHistory);
        Provider<YLBookReaderViewModel> bookReader = bookReaderViewModelProvider;
        if (bookReader == null) {
          bookReader = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 4);
          bookReaderViewModelProvider = bookReader;
        }
        builder.put("li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel", bookReader);
        Provider<YLBookViewModel> book = bookViewModelProvider;
        if (book == null) {
          book = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 5);
          bookViewModelProvider = book;
        }
        builder.put("li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel", book);
        Provider<YLCouponDetailViewModel> couponDetail = couponDetailViewModelProvider;
        if (couponDetail == null) {
          couponDetail = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 6);
          couponDetailViewModelProvider = couponDetail;
        }
        builder.put("li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel", couponDetail);
        Provider<YLCouponViewModel> coupon = couponViewModelProvider;
        if (coupon == null) {
          coupon = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 7);
          couponViewModelProvider = coupon;
        }
        builder.put("li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel", coupon);
        Provider<YLValviLiaFreeWordSearchViewModel> valviLiaFreeWordSearch = valviLiaFreeWordSearchViewModelProvider;
        if (valviLiaFreeWordSearch == null) {
          valviLiaFreeWordSearch = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 8);
          valviLiaFreeWordSearchViewModelProvider = valviLiaFreeWordSearch;
        }
        builder.put("li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaFreeWordSearchViewModel", valviLiaFreeWordSearch);
        // The Legal entry's key comes from its key factory, and its provider is made new on each
        // map build instead of being kept in a field; the same holds for ids 11, 12 and 14 below.
        builder.put(LegalViewModel_HiltModules_KeyModule_ProvideFactory.provide(), new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 9));
        Provider<YLMainViewModel> main = mainViewModelProvider;
        if (main == null) {
          main = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 10);
          mainViewModelProvider = main;
        }
        builder.put("li.yapp.sdk.core.presentation.viewmodel.YLMainViewModel", main);
        builder.put(YLNotificationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 11));
        // YLValviLiaSearchViewModel uses a literal key but, like the Legal entry, gets a fresh
        // provider on each map build.
        builder.put("li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaSearchViewModel", new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 12));
        Provider<YappliReviewDialogViewModel> reviewDialog = yappliReviewDialogViewModelProvider;
        if (reviewDialog == null) {
          reviewDialog = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 13);
          yappliReviewDialogViewModelProvider = reviewDialog;
        }
        builder.put("li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel", reviewDialog);
        builder.put(FavoriteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 14));
        // Returns a new immutable map; a lookup by key followed by get() creates a new view model
        // each time.
        return builder.build();
      }

      /**
       * Builds one view model per get() by id. Unlike the singleton SwitchingProvider, no case
       * here stores the view model it returns; only some of their dependencies are memoized in the
       * singleton or retained component.
       */
      public static final class SwitchingProvider<T> implements Provider<T> {
        public final ViewModelCImpl viewModelCImpl;

        public final int id;

        /**
         * Keeps only the view model component and the id; the singleton and retained components
         * are reached through that component.
         */
        public SwitchingProvider(DaggerYLApplication_HiltComponents_SingletonC singletonC,
            ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
          this.viewModelCImpl = viewModelCImpl;
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (id) {
            // Form2ViewModel: three validators and the form layout mapper are memoized in the
            // singleton, while the Form2Repository and WebFormAutoCompleteRepository are new per
            // view model.
            case 0: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
              Object textValidator = singletonC.inputTextComponentValidatorCache;
              if (textValidator instanceof MemoizedSentinel) {
                // Each validator slot is locked separately and in turn, never nested, so only one
                // of these three locks is held at a time.
                synchronized (textValidator) {
                  textValidator = singletonC.inputTextComponentValidatorCache;
                  if (textValidator instanceof MemoizedSentinel) {
                    Application validatorApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
                    textValidator = new InputTextComponentValidator(validatorApplication);
                    singletonC.inputTextComponentValidatorCache = MemoizedSentinel.reentrantCheck(singletonC.inputTextComponentValidatorCache, textValidator);
                  }
                }
              }
              InputTextComponentValidator inputTextComponentValidator = (InputTextComponentValidator) textValidator;
              Object selectValidator = singletonC.inputSelectComponentValidatorCache;
              if (selectValidator instanceof MemoizedSentinel) {
                synchronized (selectValidator) {
                  selectValidator = singletonC.inputSelectComponentValidatorCache;
                  if (selectValidator instanceof MemoizedSentinel) {
                    Application validatorApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
                    selectValidator = new InputSelectComponentValidator(validatorApplication);
                    singletonC.inputSelectComponentValidatorCache = MemoizedSentinel.reentrantCheck(singletonC.inputSelectComponentValidatorCache, selectValidator);
                  }
                }
              }
              InputSelectComponentValidator inputSelectComponentValidator = (InputSelectComponentValidator) selectValidator;
              Object dateValidator = singletonC.inputDateComponentValidatorCache;
              if (dateValidator instanceof MemoizedSentinel) {
                synchronized (dateValidator) {
                  dateValidator = singletonC.inputDateComponentValidatorCache;
                  if (dateValidator instanceof MemoizedSentinel) {
                    Application validatorApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
                    dateValidator = new InputDateComponentValidator(validatorApplication);
                    singletonC.inputDateComponentValidatorCache = MemoizedSentinel.reentrantCheck(singletonC.inputDateComponentValidatorCache, dateValidator);
                  }
                }
              }
              InputDateComponentValidator inputDateComponentValidator = (InputDateComponentValidator) dateValidator;
              YLService service = singletonC.service();
              // Filling the form layout mapper slot takes, while its lock is held, the lock of
              // each params mapper still empty: text, image, input text, bottom sheet, bottom
              // sheet shop, date, address and name. Example: if none were built before,
              // bottomSheetShopParamsMapper finds the bottom sheet mapper already made one line
              // earlier and skips that lock, and addressParamsMapper finds both of its inputs
              // filled.
              Object layoutInfo = singletonC.fromLayoutInfoMapperCache;
              if (layoutInfo instanceof MemoizedSentinel) {
                synchronized (layoutInfo) {
                  layoutInfo = singletonC.fromLayoutInfoMapperCache;
                  if (layoutInfo instanceof MemoizedSentinel) {
                    Application mapperApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
                    TextParamsMapper textParamsMapper = singletonC.textParamsMapper();
                    ImageParamsMapper imageParamsMapper = singletonC.imageParamsMapper();
                    InputTextParamsMapper inputTextParamsMapper = singletonC.inputTextParamsMapper();
                    BottomSheetParamsMapper bottomSheetParamsMapper = singletonC.bottomSheetParamsMapper();
                    BottomSheetShopParamsMapper bottomSheetShopParamsMapper = singletonC.bottomSheetShopParamsMapper();
                    DateParamsMapper dateParamsMapper = singletonC.dateParamsMapper();
                    AddressParamsMapper addressParamsMapper = singletonC.addressParamsMapper();
                    NameParamsMapper nameParamsMapper = singletonC.nameParamsMapper();
                    layoutInfo = new FromLayoutInfoMapper(mapperApplication, textParamsMapper, imageParamsMapper, inputTextParamsMapper, bottomSheetParamsMapper, bottomSheetShopParamsMapper, dateParamsMapper, addressParamsMapper, nameParamsMapper);
                    singletonC.fromLayoutInfoMapperCache = MemoizedSentinel.reentrantCheck(singletonC.fromLayoutInfoMapperCache, layoutInfo);
                  }
                }
              }
              FromLayoutInfoMapper fromLayoutInfoMapper = (FromLayoutInfoMapper) layoutInfo;
              Form2Repository form2Repository = new Form2Repository(service, fromLayoutInfoMapper);
              Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule);
              // The AccountManager for the autocomplete repository is requested from
              // ApplicationModule with the app context on each view model build.
              AccountManager accountManager = singletonC.applicationModule.accountManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
              WebFormAutoCompleteRepository webFormAutoCompleteRepository = new WebFormAutoCompleteRepository(context, accountManager);
              LocationRepository locationRepository = DaggerYLApplication_HiltComponents_SingletonC.locationRepository(singletonC);
              // YLDefaultManager and CookieManager come straight from ApplicationModule on each
              // view model build; neither is cached here.
              YLDefaultManager defaultManager = ApplicationModule_ProvideYLDefaultManagerFactory.provideYLDefaultManager(singletonC.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
              CookieManager cookieManager = singletonC.applicationModule.provideCookieManager();
              return (T) new Form2ViewModel(application, inputTextComponentValidator, inputSelectComponentValidator, inputDateComponentValidator, form2Repository, webFormAutoCompleteRepository, locationRepository, defaultManager, cookieManager);
            }
            case 1:
              return (T) ViewModelCImpl.scrollMenuFragmentViewModel(viewModelCImpl);
            // The auth view model shares the memoized YLAuthRepository with YLMainActivity.
            case 2: {
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonC.applicationContextModule);
              YLAuthRepository repository = DaggerYLApplication_HiltComponents_SingletonC.authRepository(viewModelCImpl.singletonC);
              return (T) new YLAuthViewModel(application, repository);
            }
            case 3:
              return (T) ViewModelCImpl.barcodeReaderHistoryViewModel(viewModelCImpl);
            case 4:
              return (T) ViewModelCImpl.bookReaderViewModel(viewModelCImpl);
            case 5:
              return (T) ViewModelCImpl.bookViewModel(viewModelCImpl);
            // Coupon detail: remote data source, repository and use case are new; both
            // couponManager calls return the one memoized manager, so the repository and the view
            // model hold the same object. reviewUseCase() gives this view model its own
            // ReviewUseCase over the shared data store source, and router() a new Router.
            case 6: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
              Application useCaseApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
              YLService service = singletonC.service();
              YLCouponDetailRemoteDataSource remoteDataSource = new YLCouponDetailRemoteDataSource(service);
              YLCouponManager couponManager = DaggerYLApplication_HiltComponents_SingletonC.couponManager(singletonC);
              YLCouponDetailRepository repository = new YLCouponDetailRepository(remoteDataSource, couponManager);
              YLCouponDetailUseCase couponDetailUseCase = new YLCouponDetailUseCase(useCaseApplication, repository);
              ReviewUseCase reviewUseCase = singletonC.reviewUseCase();
              Router router = singletonC.router();
              YLCouponManager viewModelCouponManager = DaggerYLApplication_HiltComponents_SingletonC.couponManager(singletonC);
              return (T) new YLCouponDetailViewModel(application, couponDetailUseCase, reviewUseCase, router, viewModelCouponManager);
            }
            // Coupon list: the same new remote source and repository shape as the main use case,
            // plus the shared design settings use case.
            case 7: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
              Application useCaseApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule);
              YLService service = singletonC.service();
              YLCouponRemoteDataSource remoteDataSource = new YLCouponRemoteDataSource(service);
              YLCouponManager couponManager = DaggerYLApplication_HiltComponents_SingletonC.couponManager(singletonC);
              YLCouponRepository repository = new YLCouponRepository(remoteDataSource, couponManager);
              YLCouponUseCase couponUseCase = new YLCouponUseCase(useCaseApplication, repository);
              return (T) new YLCouponViewModel(application, couponUseCase, DaggerYLApplication_HiltComponents_SingletonC.getApplicationDesignSettingsUseCase(singletonC));
            }
            // Resources come from ApplicationModule via the app context; the free-word repository
            // is the memoized one, so its OrmaHandler is shared by every view model of this kind.
            case 8: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              Resources resources = ApplicationModule_ProvideResourcesFactory.provideResources(singletonC.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
              YLValviLiaFreeWordSearchRepository repository = singletonC.valviLiaFreeWordSearchRepository();
              return (T) new YLValviLiaFreeWordSearchViewModel(resources, repository);
            }
            // The legal chain is new per view model: a repository over a service() result, a use
            // case over it and the view model over that.
            case 9:
              return (T) LegalViewModel_Factory.newInstance(LegalUseCase_Factory.newInstance(LegalRepository_Factory.newInstance(viewModelCImpl.singletonC.service())));
            case 10:
              return (T) ViewModelCImpl.mainViewModel(viewModelCImpl);
            // Case 12 is listed before 11; the switch matches by value, so the order has no
            // effect. Each search view model gets a new YLValviLiaSearchRepository over the shared
            // remote data source.
            case 12: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              return (T) new YLValviLiaSearchViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), new YLValviLiaSearchRepository(singletonC.valviLiaRemoteDataSource()));
            }
            // Notification view model: the shared notification use case and design settings use
            // case, the Application, and the main and default dispatchers.
            case 11: {
              DaggerYLApplication_HiltComponents_SingletonC singletonC = viewModelCImpl.singletonC;
              return (T) YLNotificationViewModel_Factory.newInstance(singletonC.notificationUseCase(), DaggerYLApplication_HiltComponents_SingletonC.getApplicationDesignSettingsUseCase(singletonC), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), singletonC.dispatcherModule.providesMainDispatcher(), singletonC.dispatcherModule.providesDefaultDispatcher());
            }
            // The review dialog view model gets a ReviewUseCase of its own, distinct from the one
            // inside reviewDialogManager but over the same data store source.
            case 13: {
              ReviewUseCase reviewUseCase = viewModelCImpl.singletonC.reviewUseCase();
              return (T) new YappliReviewDialogViewModel(reviewUseCase);
            }
            // The favorite view model receives only the shared design settings use case.
            case 14:
              return (T) FavoriteViewModel_Factory.newInstance(DaggerYLApplication_HiltComponents_SingletonC.getApplicationDesignSettingsUseCase(viewModelCImpl.singletonC));
            // Ids outside 0 to 14 are not handed out by getHiltViewModelMap.
            default:
              throw new AssertionError(id);
          }
        }
      }
    }

    /**
     * A new builder is made for each internal factory and each getViewModelComponentBuilder call.
     * savedStateHandle must be set before build(), or build() fails; a null handle fails at once.
     */
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
      public SavedStateHandle savedStateHandle;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public ViewModelCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelComponent build() {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
      }
    }

    /**
     * Activity-level component: stores the activity so fragment view builders can use it as their
     * context, and injects activity fields from the singleton component.
     */
    public static final class ActivityCImpl extends YLApplication_HiltComponents.ActivityC {
      public final ActivityCImpl activityCImpl = this;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final Activity activity;

      public ActivityCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activity = activityParam;
      }

      /**
       * Each call returns a new builder; fragment components built from it share this activity
       * component and its activity.
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
      }

      /**
       * Returns a new view model component builder tied to this activity's retained component.
       */
      @Override
      public ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new ViewModelCBuilder(singletonC, activityRetainedCImpl);
      }

      /**
       * The factory behind by viewModels(): the keys name the view models this component builds.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call builds a new factory with its own ViewModelCBuilder and a new key set.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
      }

      /**
       * Must list the same 15 keys as getHiltInternalFactoryFactory and getHiltViewModelMap. The
       * three are kept in step by hand, since no shared constant ties them together.
       */
      @Override
      public Set<String> getViewModelKeys() {
        // Six keys are separate arguments and nine go through the varargs array, matching
        // ImmutableSet.of(e1, ..., e6, others...). ImmutableSet.of drops repeated values, so a key
        // listed twice would leave fewer than 15 elements instead of throwing the way the view
        // model map builder does.
        String form2Key = "li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel";
        String scrollMenuKey = "li.yapp.sdk.features.scrollmenu.presentation.viewmodel.ScrollMenuFragmentViewModel";
        String authKey = "li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel";
        String barcodeReaderHistoryKey = "li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel";
        String bookReaderKey = "li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel";
        String bookKey = "li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel";
        // Three keys are read from key factories instead of being written as literals; they must
        // equal the keys the view model map uses for the same entries, which also come from those
        // factories.
        String[] otherKeys = {"li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel",
            "li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel",
            "li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaFreeWordSearchViewModel",
            "li.yapp.sdk.core.presentation.viewmodel.YLMainViewModel",
            "li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel",
            LegalViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLNotificationViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            "li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaSearchViewModel",
            FavoriteViewModel_HiltModules_KeyModule_ProvideFactory.provide()};
        return ImmutableSet.of(form2Key, scrollMenuKey, authKey, barcodeReaderHistoryKey, bookReaderKey, bookKey, otherKeys);
      }

      /**
       * The barcode activity shares the memoized history repository with the history use case.
       */
      @Override
      public void injectYLBarcodeReaderActivity(YLBarcodeReaderActivity activity) {
        YLBarcodeReaderActivity_MembersInjector.injectRepository(activity, singletonC.barcodeReaderHistoryRepository());
      }

      /**
       * The base activity gets a new RequestCacheObservable over the shared client.
       */
      @Override
      public void injectYLFragmentBaseActivity(YLFragmentBaseActivity activity) {
        YLFragmentActivity_MembersInjector.injectRequestCacheObservable(activity, singletonC.requestCacheObservable());
      }

      /**
       * Sets eight fields in order. The request cache observable, authentication, billing and
       * permission managers are new per injection, while the notifier, auth repository, review
       * dialog manager and design settings use case are shared.
       */
      @Override
      public void injectYLMainActivity(YLMainActivity activity) {
        YLFragmentActivity_MembersInjector.injectRequestCacheObservable(activity, singletonC.requestCacheObservable());
        YLMainActivity_MembersInjector.injectNotifier(activity, singletonC.notifier());
        YLMainActivity_MembersInjector.injectAuthenticationManager(activity, singletonC.authenticationManager());
        YLMainActivity_MembersInjector.injectAuthRepository(activity, DaggerYLApplication_HiltComponents_SingletonC.authRepository(singletonC));
        YLMainActivity_MembersInjector.injectReviewDialogManager(activity, singletonC.reviewDialogManager());
        YLMainActivity_MembersInjector.injectApplicationDesignSettingsUseCase(activity, DaggerYLApplication_HiltComponents_SingletonC.getApplicationDesignSettingsUseCase(singletonC));
        YLMainActivity_MembersInjector.injectBillingManager(activity, new BillingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)));
        // PermissionManager is bound to this activity and its lifecycle, so it is made fresh per
        // injection.
        YLMainActivity_MembersInjector.injectPermissionManager(activity, new PermissionManager(activity, activity.getLifecycle()));
      }

      @Override
      public void injectYLSplashActivity(YLSplashActivity activity) {
        // The splash activity gets the shared OkHttpClient directly, plus a new authentication
        // manager, request cache observable and billing manager.
        YLSplashActivity_MembersInjector.injectOkHttpClient(activity, singletonC.okHttpClient());
        YLSplashActivity_MembersInjector.injectAuthenticationManager(activity, singletonC.authenticationManager());
        YLSplashActivity_MembersInjector.injectRequestCacheObservable(activity, singletonC.requestCacheObservable());
        YLSplashActivity_MembersInjector.injectBillingManager(activity, new BillingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)));
      }

      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        // Each call returns a new view builder; the view component it builds has no bindings.
        return new ViewCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
      }

      /**
       * This and the six activity injection methods that follow have empty bodies, so calling them
       * sets nothing.
       */
      @Override
      public void injectFullScreenFragmentActivity(FullScreenFragmentActivity activity) {
      }

      @Override
      public void injectYLARCoreActivity(YLARCoreActivity activity) {
      }

      @Override
      public void injectYLBookReaderActivity(YLBookReaderActivity activity) {
      }

      @Override
      public void injectYLPrSearchActivity(YLPrSearchActivity activity) {
      }

      @Override
      public void injectYLAuthActivity(YLAuthActivity activity) {
      }

      @Override
      public void injectYLWebActivity(YLWebActivity activity) {
      }

      @Override
      public void injectYLWelcomeActivity(YLWelcomeActivity activity) {
      }

      /**
       * Accepts a view and ignores it; build() returns an empty view component.
       */
      public static final class ViewCBuilder implements ViewComponentBuilder {
        public ViewCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
        }

        @Override
        public ViewComponentBuilder view(View view) {
          return this;
        }

        @Override
        public ViewComponent build() {
          return new YLApplication_HiltComponents.ViewC() {
          };
        }
      }

      /**
       * Fragment-level component: holds the fragment and its activity component, and supplies the
       * type-keyed view builder map that AtomFragment uses to turn view blueprints into Android
       * views. Builders are not memoized: each get() on one of its providers returns a new builder
       * for this fragment.
       */
      public static final class FragmentCI extends YLApplication_HiltComponents.FragmentC {
        /**
         * Seventeen provider fields filled lazily by viewBuilders(); ids 0 to 16 select cases in
         * FragmentCI.SwitchingProvider.get().
         */
        public volatile Provider<ProgressViewBuilder> progressViewBuilderProvider;

        public volatile Provider<ErrorViewBuilder> errorViewBuilderProvider;

        public volatile Provider<FrameLayoutBuilder> frameLayoutBuilderProvider;

        public volatile Provider<LinearLayoutBuilder> linearLayoutBuilderProvider;

        public volatile Provider<ScrollableVerticalLinearLayoutBuilder> scrollableVerticalLinearLayoutBuilderProvider;

        public volatile Provider<TextViewBuilder> textViewBuilderProvider;

        public volatile Provider<SectionRecyclerViewBuilder> sectionRecyclerViewBuilderProvider;

        public volatile Provider<HorizontalLinearRecyclerViewBuilder> horizontalLinearRecyclerViewBuilderProvider;

        public volatile Provider<HorizontalItemAComposeViewBuilder> horizontalItemAViewBuilderProvider;

        public volatile Provider<HorizontalItemBComposeViewBuilder> horizontalItemBViewBuilderProvider;

        public volatile Provider<HorizontalItemCComposeViewBuilder> horizontalItemCViewBuilderProvider;

        public volatile Provider<VerticalItemAComposeViewBuilder> verticalItemAViewBuilderProvider;

        public volatile Provider<VerticalItemBComposeViewBuilder> verticalItemBViewBuilderProvider;

        public volatile Provider<VerticalItemCComposeViewBuilder> verticalItemCViewBuilderProvider;

        public volatile Provider<VerticalItemDComposeViewBuilder> verticalItemDViewBuilderProvider;

        public volatile Provider<VerticalItemEComposeViewBuilder> verticalItemEViewBuilderProvider;

        public volatile Provider<ImageItemAComposeViewBuilder> imageItemAViewBuilderProvider;

        public final FragmentCI fragmentCI = this;

        public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public final ActivityCImpl activityCImpl;

        public final Fragment fragment;

        public FragmentCI(DaggerYLApplication_HiltComponents_SingletonC singletonC,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
            Fragment fragmentParam) {
          this.singletonC = singletonC;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.activityCImpl = activityCImpl;
          this.fragment = fragmentParam;
        }

        /**
         * Asks FragmentComponentModule for the fragment's view lifecycle coroutine scope on each
         * call.
         */
        public final LifecycleCoroutineScope viewLifecycleScope() {
          return FragmentComponentModule.INSTANCE.provideViewLifecycleScope(fragment);
        }


        /**
         * New loader per call, built with the app context and the shared Coil ImageLoader.
         */
        public final BackgroundLoader backgroundLoader() {
          return new BackgroundLoader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), DaggerYLApplication_HiltComponents_SingletonC.imageLoader(singletonC));
        }

        /**
         * Returns a new immutable map from each ViewBlueprint subclass to a provider of its
         * builder, seventeen entries. Container builders for frame, linear, scrollable linear,
         * section recycler and horizontal recycler layouts receive another call's map, so they can
         * build child blueprints of any listed type. Example: a LinearLayoutBlueprint looked up
         * here reaches id 3, which builds a LinearLayoutBuilder with the activity, a fresh copy of
         * this map and a new BackgroundLoader.
         */
        public final Map<Class<? extends ViewBlueprint>, Provider<ViewBuilder>> viewBuilders() {
          ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(17);
          Provider<ProgressViewBuilder> progressView = progressViewBuilderProvider;
          // Filled without a lock; a second provider created by a race works the same, since it
          // holds only this fragment component and the id.
          if (progressView == null) {
            progressView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 0);
            progressViewBuilderProvider = progressView;
          }
          builder.put(ProgressViewBlueprint.class, progressView);
          Provider<ErrorViewBuilder> errorView = errorViewBuilderProvider;
          if (errorView == null) {
            errorView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 1);
            errorViewBuilderProvider = errorView;
          }
          builder.put(ErrorViewBlueprint.class, errorView);
          Provider<FrameLayoutBuilder> frameLayout = frameLayoutBuilderProvider;
          if (frameLayout == null) {
            frameLayout = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 2);
            frameLayoutBuilderProvider = frameLayout;
          }
          builder.put(FrameLayoutBlueprint.class, frameLayout);
          Provider<LinearLayoutBuilder> linearLayout = linearLayoutBuilderProvider;
          if (linearLayout == null) {
            linearLayout = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 3);
            linearLayoutBuilderProvider = linearLayout;
          }
          builder.put(LinearLayoutBlueprint.class, linearLayout);
          Provider<ScrollableVerticalLinearLayoutBuilder> scrollableVerticalLinearLayout = scrollableVerticalLinearLayoutBuilderProvider;
          if (scrollableVerticalLinearLayout == null) {
            scrollableVerticalLinearLayout = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 4);
            scrollableVerticalLinearLayoutBuilderProvider = scrollableVerticalLinearLayout;
          }
          builder.put(ScrollableVerticalLinearLayoutBlueprint.class, scrollableVerticalLinearLayout);
          Provider<TextViewBuilder> textView = textViewBuilderProvider;
          if (textView == null) {
            textView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 5);
            textViewBuilderProvider = textView;
          }
          builder.put(TextViewBlueprint.class, textView);
          Provider<SectionRecyclerViewBuilder> sectionRecyclerView = sectionRecyclerViewBuilderProvider;
          if (sectionRecyclerView == null) {
            sectionRecyclerView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 6);
            sectionRecyclerViewBuilderProvider = sectionRecyclerView;
          }
          builder.put(SectionRecyclerViewBlueprint.class, sectionRecyclerView);
          Provider<HorizontalLinearRecyclerViewBuilder> horizontalLinearRecyclerView = horizontalLinearRecyclerViewBuilderProvider;
          if (horizontalLinearRecyclerView == null) {
            horizontalLinearRecyclerView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 7);
            horizontalLinearRecyclerViewBuilderProvider = horizontalLinearRecyclerView;
          }
          builder.put(HorizontalLinearRecyclerViewBlueprint.class, horizontalLinearRecyclerView);
          Provider<HorizontalItemAComposeViewBuilder> horizontalItemAView = horizontalItemAViewBuilderProvider;
          if (horizontalItemAView == null) {
            horizontalItemAView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 8);
            horizontalItemAViewBuilderProvider = horizontalItemAView;
          }
          builder.put(HorizontalItemAViewBlueprint.class, horizontalItemAView);
          Provider<HorizontalItemBComposeViewBuilder> horizontalItemBView = horizontalItemBViewBuilderProvider;
          if (horizontalItemBView == null) {
            horizontalItemBView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 9);
            horizontalItemBViewBuilderProvider = horizontalItemBView;
          }
          builder.put(HorizontalItemBViewBlueprint.class, horizontalItemBView);
          Provider<HorizontalItemCComposeViewBuilder> horizontalItemCView = horizontalItemCViewBuilderProvider;
          if (horizontalItemCView == null) {
            horizontalItemCView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 10);
            horizontalItemCViewBuilderProvider = horizontalItemCView;
          }
          builder.put(HorizontalItemCViewBlueprint.class, horizontalItemCView);
          Provider<VerticalItemAComposeViewBuilder> verticalItemAView = verticalItemAViewBuilderProvider;
          if (verticalItemAView == null) {
            verticalItemAView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 11);
            verticalItemAViewBuilderProvider = verticalItemAView;
          }
          builder.put(VerticalItemAViewBlueprint.class, verticalItemAView);
          Provider<VerticalItemBComposeViewBuilder> verticalItemBView = verticalItemBViewBuilderProvider;
          if (verticalItemBView == null) {
            verticalItemBView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 12);
            verticalItemBViewBuilderProvider = verticalItemBView;
          }
          builder.put(VerticalItemBViewBlueprint.class, verticalItemBView);
          Provider<VerticalItemCComposeViewBuilder> verticalItemCView = verticalItemCViewBuilderProvider;
          if (verticalItemCView == null) {
            verticalItemCView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 13);
            verticalItemCViewBuilderProvider = verticalItemCView;
          }
          builder.put(VerticalItemCViewBlueprint.class, verticalItemCView);
          Provider<VerticalItemDComposeViewBuilder> verticalItemDView = verticalItemDViewBuilderProvider;
          if (verticalItemDView == null) {
            verticalItemDView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 14);
            verticalItemDViewBuilderProvider = verticalItemDView;
          }
          builder.put(VerticalItemDViewBlueprint.class, verticalItemDView);
          Provider<VerticalItemEComposeViewBuilder> verticalItemEView = verticalItemEViewBuilderProvider;
          if (verticalItemEView == null) {
            verticalItemEView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 15);
            verticalItemEViewBuilderProvider = verticalItemEView;
          }
          builder.put(VerticalItemEViewBlueprint.class, verticalItemEView);
          Provider<ImageItemAComposeViewBuilder> imageItemAView = imageItemAViewBuilderProvider;
          if (imageItemAView == null) {
            imageItemAView = new SwitchingProvider<>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI, 16);
            imageItemAViewBuilderProvider = imageItemAView;
          }
          builder.put(ImageItemAViewBlueprint.class, imageItemAView);
          return builder.build();
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Defers to the activity component, so fragments resolve view models against the same
          // fifteen keys as their activity.
          return activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectAtomFragment(AtomFragment fragment) {
          // Gives AtomFragment a new view model factory object holding this fragment component,
          // then a fresh view builder map.
          AtomFragment_MembersInjector.injectViewModelFactory(fragment, new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$1(this));
          AtomFragment_MembersInjector.injectBuilders(fragment, viewBuilders());
        }

        @Override
        public void injectYLNotificationFragment(YLNotificationFragment fragment) {
          // The notification fragment shares the memoized notification use case.
          YLNotificationFragment_MembersInjector.injectUseCase(fragment, singletonC.notificationUseCase());
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          // Returns a new builder whose view component has no bindings.
          return new ViewWithFragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl, fragmentCI);
        }

        /**
         * This and the next three fragment injection methods have empty bodies, so they set
         * nothing.
         */
        @Override
        public void injectYLHomeHorizontalFragment(YLHomeHorizontalFragment fragment) {
        }

        @Override
        public void injectYLHomeVerticalFragment(YLHomeVerticalFragment fragment) {
        }

        @Override
        public void injectYLBookFragment(YLBookFragment fragment) {
        }

        @Override
        public void injectYLMusicFragment(YLMusicFragment fragment) {
        }

        @Override
        public void injectYLNotificationDialogFragment(YLNotificationDialogFragment fragment) {
          // The notification dialog fragment gets the shared OkHttpClient.
          YLNotificationDialogFragment_MembersInjector.injectClient(fragment, singletonC.okHttpClient());
        }

        @Override
        public void injectYLValviLiaCategoryChildFragment(YLValviLiaCategoryChildFragment fragment) {
          // Each injection creates a new factory object that holds this fragment component.
          fragment.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$2(this);
        }

        @Override
        public void injectYLValviLiaCategoryFragment(YLValviLiaCategoryFragment fragment) {
          // Same as the category child fragment: a new factory object per injection, holding this
          // fragment component.
          fragment.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$3(this);
        }

        @Override
        public void injectYLValviLiaDetailFragment(YLValviLiaDetailFragment fragment) {
          // The ValviLiaImageLoader is new for each injection.
          fragment.imageLoader = new ValviLiaImageLoader();
          fragment.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$4(this);
        }

        @Override
        public void injectYLValviLiaListFragment(YLValviLiaListFragment fragment) {
          // As for the detail fragment, the list fragment's image loader and view model factory
          // are new on each injection.
          fragment.imageLoader = new ValviLiaImageLoader();
          fragment.viewModelFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$5(this);
        }

        @Override
        public void injectYLValviLiaSearchMultipleSelectionFragment(
            YLValviLiaSearchMultipleSelectionFragment fragment) {
          // Set as a field; the multiple selection fragment shares the memoized design settings
          // use case.
          fragment.applicationDesignSettingsUseCase = DaggerYLApplication_HiltComponents_SingletonC.getApplicationDesignSettingsUseCase(singletonC);
        }

        /**
         * Empty body: the free-word search, search, form, favorite, barcode history, coupon, legal
         * and review dialog fragment injections set nothing.
         */
        @Override
        public void injectYLValviLiaFreeWordSearchFragment(YLValviLiaFreeWordSearchFragment fragment) {
        }

        @Override
        public void injectYLValviLiaSearchFragment(YLValviLiaSearchFragment fragment) {
        }

        @Override
        public void injectForm2Fragment(Form2Fragment fragment) {
        }

        @Override
        public void injectYLFavoriteFragment(YLFavoriteFragment fragment) {
        }

        @Override
        public void injectYLProductFragment(YLProductFragment fragment) {
          // CatalogUseCase is new per injection and wraps a new RequestCacheObservable over the
          // shared client.
          fragment.catalogUseCase = new CatalogUseCase(singletonC.requestCacheObservable());
        }

        @Override
        public void injectYLBarcodeReaderHistoryFragment(YLBarcodeReaderHistoryFragment fragment) {
        }

        @Override
        public void injectYLPointCardFragment(YLPointCardFragment fragment) {
          // The point card fragment gets a new assisted factory object per injection, holding this
          // fragment component.
          fragment.pointCardViewModelAssistedFactory = new DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$8(this);
        }

        @Override
        public void injectYLCouponFragment(YLCouponFragment fragment) {
        }

        @Override
        public void injectYLLegalFragment(YLLegalFragment fragment) {
        }

        @Override
        public void injectYLVideoFragment(YLVideoFragment fragment) {
          // The design settings use case is the shared one; the view model factory is a lambda
          // that builds a new YLVideoViewModel from the given href and the shared OkHttpClient on
          // each call.
          fragment.setApplicationDesignSettingsUseCase(DaggerYLApplication_HiltComponents_SingletonC.getApplicationDesignSettingsUseCase(singletonC));
          fragment.setViewModelFactory(href -> new li.yapp.sdk.features.video.presentation.viewmodel.YLVideoViewModel(href, singletonC.okHttpClient()));
        }

        @Override
        public void injectYappliReviewDialogFragment(YappliReviewDialogFragment fragment) {
        }

        /**
         * Builds one view builder per get() by id; every case passes the activity stored in the
         * activity component as the context.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
          public final FragmentCI fragmentCI;

          public final int id;

          public SwitchingProvider(DaggerYLApplication_HiltComponents_SingletonC singletonC,
              ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
              FragmentCI fragmentCI, int id) {
            this.fragmentCI = fragmentCI;
            this.id = id;
          }

          @SuppressWarnings("unchecked")
          @Override
          public T get() {
            switch (id) {
              case 0:
                // getViewLifecycleOwner() throws IllegalStateException when the fragment has no
                // view, so ids 0 and 8 to 16 may be resolved only while the fragment's view
                // exists.
                return (T) new ProgressViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.fragment.getViewLifecycleOwner());
              case 1:
                // The error builder takes the shared design settings use case along with the
                // activity.
                return (T) new ErrorViewBuilder(fragmentCI.activityCImpl.activity, DaggerYLApplication_HiltComponents_SingletonC.getApplicationDesignSettingsUseCase(fragmentCI.singletonC));
              case 2:
                // The frame layout builder gets a nested builder map but no BackgroundLoader,
                // unlike the other container builders.
                return (T) new FrameLayoutBuilder(fragmentCI.activityCImpl.activity, fragmentCI.viewBuilders());
              case 3:
                // Each get() for id 3 builds a new map and a new BackgroundLoader; only the
                // ImageLoader inside is shared.
                return (T) new LinearLayoutBuilder(fragmentCI.activityCImpl.activity, fragmentCI.viewBuilders(), fragmentCI.backgroundLoader());
              case 4:
                return (T) new ScrollableVerticalLinearLayoutBuilder(fragmentCI.activityCImpl.activity, fragmentCI.viewBuilders(), fragmentCI.backgroundLoader());
              case 5:
                // The text view builder needs only the activity.
                return (T) new TextViewBuilder(fragmentCI.activityCImpl.activity);
              case 6:
                return (T) new SectionRecyclerViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.viewBuilders(), fragmentCI.backgroundLoader());
              case 7:
                return (T) new HorizontalLinearRecyclerViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.viewBuilders(), fragmentCI.backgroundLoader());
              case 8:
                return (T) new HorizontalItemAComposeViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.fragment.getViewLifecycleOwner());
              case 9:
                return (T) new HorizontalItemBComposeViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.fragment.getViewLifecycleOwner());
              case 10:
                return (T) new HorizontalItemCComposeViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.fragment.getViewLifecycleOwner());
              case 11:
                return (T) new VerticalItemAComposeViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.fragment.getViewLifecycleOwner());
              case 12:
                return (T) new VerticalItemBComposeViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.fragment.getViewLifecycleOwner());
              case 13:
                return (T) new VerticalItemCComposeViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.fragment.getViewLifecycleOwner());
              case 14:
                return (T) new VerticalItemDComposeViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.fragment.getViewLifecycleOwner());
              case 15:
                return (T) new VerticalItemEComposeViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.fragment.getViewLifecycleOwner());
              case 16:
                return (T) new ImageItemAComposeViewBuilder(fragmentCI.activityCImpl.activity, fragmentCI.fragment.getViewLifecycleOwner());
              default:
                // Reached only by an id the view builder map never hands out.
                throw new AssertionError(id);
            }
          }
        }

        /**
         * Accepts a view and ignores it; build() returns an empty view-with-fragment component.
         */
        public static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
          public ViewWithFragmentCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC,
              ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
              FragmentCI fragmentCI) {
          }

          @Override
          public ViewWithFragmentComponentBuilder view(View view) {
            return this;
          }

          @Override
          public ViewWithFragmentComponent build() {
            return new YLApplication_HiltComponents.ViewWithFragmentC() {
            };
          }
        }
      }

      /**
       * Requires fragment(...) before build(); build() fails through Preconditions if it was never
       * set, and fragment(null) fails at once.
       */
      public static final class FragmentCBuilder implements FragmentComponentBuilder {
        public Fragment fragment;

        public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public final ActivityCImpl activityCImpl;

        public FragmentCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
          this.singletonC = singletonC;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public FragmentComponent build() {
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCI(singletonC, activityRetainedCImpl, activityCImpl, fragment);
        }
      }
    }

    /**
     * Requires activity(...) before build(); build() fails if it was never set, and activity(null)
     * fails at once.
     */
    public static final class ActivityCBuilder implements ActivityComponentBuilder {
      public Activity activity;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public ActivityCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public ActivityComponent build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
      }
    }
  }

  /**
   * Needs no input; each build() gives a new retained component with fresh caches.
   */
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final DaggerYLApplication_HiltComponents_SingletonC singletonC;

    public ActivityRetainedCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  /**
   * Collects modules before the component is built. Only applicationContextModule has no default;
   * each setter rejects null with a NullPointerException from Objects.requireNonNull, and setting
   * a module twice keeps the last one.
   */
  public static final class Builder {
    public ApplicationContextModule applicationContextModule;

    public ApplicationModule applicationModule;

    public CoroutineModule dispatcherModule;

    public NetworkModule networkModule;

    public OkHttpClientModule okHttpClientModule;

    public WorkerModule workerModule;

    public Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      Objects.requireNonNull(applicationContextModule);
      this.applicationContextModule = applicationContextModule;
      return this;
    }

    /**
     * Optional: without it build() creates a default ApplicationModule.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      Objects.requireNonNull(applicationModule);
      this.applicationModule = applicationModule;
      return this;
    }

    /**
     * Fails if applicationContextModule was never set, then fills every other unset module with a
     * new default instance. Example: builder().applicationContextModule(m).build() yields a
     * component whose application, coroutine, network, HTTP client and worker modules are all
     * fresh defaults.
     */
    public YLApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (applicationModule == null) {
        applicationModule = new ApplicationModule();
      }
      if (dispatcherModule == null) {
        dispatcherModule = new CoroutineModule();
      }
      if (networkModule == null) {
        networkModule = new NetworkModule();
      }
      if (okHttpClientModule == null) {
        okHttpClientModule = new OkHttpClientModule();
      }
      if (workerModule == null) {
        workerModule = new WorkerModule();
      }
      return new DaggerYLApplication_HiltComponents_SingletonC(applicationContextModule, applicationModule, dispatcherModule, networkModule, okHttpClientModule, workerModule);
    }

    /**
     * Optional: replaces the default CoroutineModule, which supplies every dispatcher and the
     * application coroutine scope.
     */
    public Builder dispatcherModule(CoroutineModule dispatcherModule) {
      Objects.requireNonNull(dispatcherModule);
      this.dispatcherModule = dispatcherModule;
      return this;
    }

    /**
     * Optional: the given NetworkModule becomes the source of every YLService returned by
     * service().
     */
    public Builder networkModule(NetworkModule networkModule) {
      Objects.requireNonNull(networkModule);
      this.networkModule = networkModule;
      return this;
    }

    /**
     * Optional: the given module builds the shared OkHttpClient used for images, ValviLia requests
     * and request caching.
     */
    public Builder okHttpClientModule(OkHttpClientModule okHttpClientModule) {
      Objects.requireNonNull(okHttpClientModule);
      this.okHttpClientModule = okHttpClientModule;
      return this;
    }

    /**
     * Optional: the given module builds the application's worker factory and the analytics worker
     * factory behind provider id 0.
     */
    public Builder workerModule(WorkerModule workerModule) {
      Objects.requireNonNull(workerModule);
      this.workerModule = workerModule;
      return this;
    }
  }
}
