/*
 * Injects five fields of YLApplication from providers captured at construction. injectMembers asks
 * each provider once, in a fixed order, and stores the results straight into the application's
 * fields. The static inject methods each do the same single assignment and can be called on their
 * own with an already-built value.
 */
package li.yapp.sdk.application;

import androidx.work.WorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

import li.yapp.sdk.core.data.ApplicationDesignSettingsRepository;
import li.yapp.sdk.core.presentation.ReviewDialogManager;
import li.yapp.sdk.features.notification.YLNotifier;
import li.yapp.sdk.rx.request.RequestCacheObservable;

public final class YLApplication_MembersInjector implements MembersInjector<YLApplication> {
  /**
   * Providers are held, not resolved, so nothing is obtained from them until injectMembers runs.
   */
  public final Provider<RequestCacheObservable> requestCacheObservableProvider;

  public final Provider<WorkerFactory> workerFactoryProvider;

  public final Provider<YLNotifier> notifierProvider;

  public final Provider<ApplicationDesignSettingsRepository> applicationDesignSettingsRepositoryProvider;

  public final Provider<ReviewDialogManager> reviewDialogManagerProvider;

  public YLApplication_MembersInjector(Provider<RequestCacheObservable> requestCacheObservableProvider,
      Provider<WorkerFactory> workerFactoryProvider, Provider<YLNotifier> notifierProvider,
      Provider<ApplicationDesignSettingsRepository> applicationDesignSettingsRepositoryProvider,
      Provider<ReviewDialogManager> reviewDialogManagerProvider) {
    this.requestCacheObservableProvider = requestCacheObservableProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.notifierProvider = notifierProvider;
    this.applicationDesignSettingsRepositoryProvider = applicationDesignSettingsRepositoryProvider;
    this.reviewDialogManagerProvider = reviewDialogManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<YLApplication> create(
      Provider<RequestCacheObservable> requestCacheObservableProvider,
      Provider<WorkerFactory> workerFactoryProvider, Provider<YLNotifier> notifierProvider,
      Provider<ApplicationDesignSettingsRepository> applicationDesignSettingsRepositoryProvider,
      Provider<ReviewDialogManager> reviewDialogManagerProvider) {
    return new YLApplication_MembersInjector(requestCacheObservableProvider, workerFactoryProvider, notifierProvider, applicationDesignSettingsRepositoryProvider, reviewDialogManagerProvider);
  }

  /**
   * Each call resolves every provider again, so injecting twice calls get() twice per field;
   * whether that yields new objects depends on the providers' bindings.
   */
  @Override
  public void injectMembers(YLApplication instance) {
    // Fields are assigned in the order of these calls, and a provider that throws leaves every
    // later field unset.
    injectRequestCacheObservable(instance, requestCacheObservableProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectNotifier(instance, notifierProvider.get());
    injectApplicationDesignSettingsRepository(instance, applicationDesignSettingsRepositoryProvider.get());
    injectReviewDialogManager(instance, reviewDialogManagerProvider.get());
  }

  /**
   * Writes the field directly, so these fields must stay non-private on YLApplication, which
   * shares this package.
   */
  public static void injectRequestCacheObservable(YLApplication instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }

  public static void injectWorkerFactory(YLApplication instance, WorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectNotifier(YLApplication instance, YLNotifier notifier) {
    instance.notifier = notifier;
  }

  public static void injectApplicationDesignSettingsRepository(YLApplication instance,
      ApplicationDesignSettingsRepository applicationDesignSettingsRepository) {
    instance.applicationDesignSettingsRepository = applicationDesignSettingsRepository;
  }

  public static void injectReviewDialogManager(YLApplication instance,
      ReviewDialogManager reviewDialogManager) {
    instance.reviewDialogManager = reviewDialogManager;
  }
}
