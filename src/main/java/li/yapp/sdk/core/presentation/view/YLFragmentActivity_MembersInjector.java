package li.yapp.sdk.core.presentation.view;

import li.yapp.sdk.rx.request.RequestCacheObservable;

/**
 * Sets the injected members of YLFragmentActivity; the component calls it for each subclass.
 */
public final class YLFragmentActivity_MembersInjector {
  private YLFragmentActivity_MembersInjector() {
  }

  public static void injectRequestCacheObservable(YLFragmentActivity instance,
      RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }
}
