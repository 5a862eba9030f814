package li.yapp.sdk.core.service;

import li.yapp.sdk.features.notification.YLNotifier;
import li.yapp.sdk.rx.request.RequestCacheObservable;

/** Sets the @Inject fields of YLFirebaseMessagingService, one static method a field, as the component calls them. */
public final class YLFirebaseMessagingService_MembersInjector {
  private YLFirebaseMessagingService_MembersInjector() {
  }

  public static void injectRequestCacheObservable(YLFirebaseMessagingService instance, RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }

  public static void injectNotifier(YLFirebaseMessagingService instance, YLNotifier notifier) {
    instance.notifier = notifier;
  }
}
