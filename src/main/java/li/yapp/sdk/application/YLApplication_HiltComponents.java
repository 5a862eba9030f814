/*
 * Declares the abstract shapes of the app's Hilt component tree, which the generated Dagger
 * classes implement. Components chain through builder methods: the singleton component yields the
 * activity-retained and service builders, and the retained component yields the activity builder.
 * The activity component yields fragment, view and view-model builders, and the fragment component
 * yields the view-with-fragment builder. Each *_GeneratedInjector interface a component implements
 * adds an inject method for one app class, so that class is injected by the component that lists
 * its injector.
 */
package li.yapp.sdk.application;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import li.yapp.sdk.YLSplashActivity_GeneratedInjector;
import li.yapp.sdk.core.presentation.view.YappliReviewDialogFragment_GeneratedInjector;
import li.yapp.sdk.di.ApplicationEntryPoint;
import li.yapp.sdk.features.atom.presentation.view.AtomFragment_GeneratedInjector;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity_GeneratedInjector;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment_GeneratedInjector;
import li.yapp.sdk.features.legal.presentation.YLLegalFragment_GeneratedInjector;
import li.yapp.sdk.features.favorite.presentation.view.YLFavoriteFragment_GeneratedInjector;
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment_GeneratedInjector;
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment_GeneratedInjector;
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity_GeneratedInjector;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment_GeneratedInjector;
import li.yapp.sdk.core.service.YLFirebaseMessagingService_GeneratedInjector;
import li.yapp.sdk.core.presentation.view.FullScreenFragmentActivity_GeneratedInjector;
import li.yapp.sdk.core.presentation.view.YLFragmentBaseActivity_GeneratedInjector;
import li.yapp.sdk.core.presentation.view.YLMainActivity_GeneratedInjector;
import li.yapp.sdk.view.activity.YLWebActivity_GeneratedInjector;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment_GeneratedInjector;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment_GeneratedInjector;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity_GeneratedInjector;
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment_GeneratedInjector;
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment_GeneratedInjector;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment_GeneratedInjector;
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity_GeneratedInjector;
import li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryChildFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaSearchMultipleSelectionFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaFreeWordSearchFragment_GeneratedInjector;
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaSearchFragment_GeneratedInjector;
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment_GeneratedInjector;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderHistoryFragment_GeneratedInjector;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment_GeneratedInjector;
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity_GeneratedInjector;

/**
 * Holder only; all content sits in the nested abstract classes, and the outer class declares no
 * members of its own.
 */
public final class YLApplication_HiltComponents {
  /**
   * Component for views inside fragments, reached through FragmentC's
   * viewWithFragmentComponentBuilder; it lists no injectors.
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
  }

  /**
   * Per-fragment component built from ActivityC's fragmentComponentBuilder, so it sits below an
   * activity component. It injects each fragment whose injector appears here and serves the
   * default view-model factory entry point for fragments.
   */
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, YappliReviewDialogFragment_GeneratedInjector, AtomFragment_GeneratedInjector, YLCouponFragment_GeneratedInjector, YLNotificationFragment_GeneratedInjector, YLLegalFragment_GeneratedInjector, YLVideoFragment_GeneratedInjector, YLHomeHorizontalFragment_GeneratedInjector, YLHomeVerticalFragment_GeneratedInjector, YLBookFragment_GeneratedInjector, YLMusicFragment_GeneratedInjector, YLNotificationDialogFragment_GeneratedInjector, YLValviLiaCategoryChildFragment_GeneratedInjector, YLValviLiaCategoryFragment_GeneratedInjector, YLValviLiaDetailFragment_GeneratedInjector, YLValviLiaListFragment_GeneratedInjector, YLValviLiaSearchMultipleSelectionFragment_GeneratedInjector, YLValviLiaFreeWordSearchFragment_GeneratedInjector, YLValviLiaSearchFragment_GeneratedInjector, Form2Fragment_GeneratedInjector, YLFavoriteFragment_GeneratedInjector, YLProductFragment_GeneratedInjector, YLBarcodeReaderHistoryFragment_GeneratedInjector, YLPointCardFragment_GeneratedInjector {
    /**
     * Supplies the factory that Hilt's default view-model machinery uses when a fragment asks for
     * a view model.
     */
    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    /**
     * Opens the child component for views bound to a fragment, ViewWithFragmentC.
     */
    public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();
  }

  /**
   * Component for views attached directly to an activity, opened by ActivityC's
   * viewComponentBuilder; it lists no injectors.
   */
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
  }

  /**
   * Per-view-model component built from ActivityC's getViewModelComponentBuilder; it exposes the
   * map that Hilt's view-model factory looks up.
   */
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    /**
     * Keyed by string; each entry's provider creates one view model when the factory asks for that
     * key.
     */
    @Override
    public abstract Map<String, Provider<ViewModel>> getHiltViewModelMap();
  }

  /**
   * Per-activity component built from ActivityRetainedC's activityComponentBuilder. It injects the
   * listed activities and is the parent from which fragment, view and view-model components are
   * built.
   */
  public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, YLSplashActivity_GeneratedInjector, YLBarcodeReaderActivity_GeneratedInjector, YLWelcomeActivity_GeneratedInjector, FullScreenFragmentActivity_GeneratedInjector, YLFragmentBaseActivity_GeneratedInjector, YLMainActivity_GeneratedInjector, YLWebActivity_GeneratedInjector, YLARCoreActivity_GeneratedInjector, YLBookReaderActivity_GeneratedInjector, YLPrSearchActivity_GeneratedInjector, YLAuthActivity_GeneratedInjector {
    /**
     * Starts a FragmentC whose parent is this activity component.
     */
    @Override
    public abstract FragmentComponentBuilder fragmentComponentBuilder();

    /**
     * Activity-side counterpart of FragmentC's factory entry point.
     */
    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    /**
     * Starts a ViewModelC, whose map supplies the Hilt-built view models.
     */
    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    /**
     * Returns the string keys of the view models known to this component.
     */
    public abstract Set<String> getViewModelKeys();

    /**
     * Starts a ViewC for views that belong to this activity.
     */
    public abstract ViewComponentBuilder viewComponentBuilder();
  }

  /**
   * Component that sits between SingletonC and ActivityC and, per Hilt's ActivityRetainedComponent
   * contract, outlives a single activity instance across configuration changes.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    /**
     * Creates the ActivityC instances that hang below this retained component.
     */
    @Override
    public abstract ActivityComponentBuilder activityComponentBuilder();

    /**
     * Exposes the lifecycle whose end marks this retained component being discarded.
     */
    @Override
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();
  }

  /**
   * Component for services, built from SingletonC's serviceComponentBuilder; it injects the
   * messaging service listed here.
   */
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent, YLFirebaseMessagingService_GeneratedInjector {
  }

  /**
   * Root component, built in Hilt_YLApplication through its supplier. Besides injecting the
   * application and the geofence receiver, it implements the listed entry points so that code
   * outside injection can fetch bindings from it.
   */
  public abstract static class SingletonC implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent, YLApplication_GeneratedInjector, ApplicationEntryPoint, li.yapp.sdk.core.presentation.view.composable.theme.HiltEntryPoint, li.yapp.sdk.core.receiver.YLGeoFenceBroadcastReceiver_GeneratedInjector {
    /**
     * Starts the activity-retained component, the first step down the activity branch of the tree.
     */
    @Override
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

    /**
     * Starts a ServiceC for a service instance.
     */
    @Override
    public abstract ServiceComponentBuilder serviceComponentBuilder();
  }
}
