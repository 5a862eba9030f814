/*
 * Each method assigns one dependency straight to a field of YLSplashActivity from another class,
 * so those four fields can't be private.
 */
package li.yapp.sdk;

import li.yapp.sdk.core.presentation.BillingManager;
import li.yapp.sdk.features.auth.AuthenticationManager;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import okhttp3.OkHttpClient;

/** Sets the @Inject fields of YLSplashActivity, one static method a field, as the component calls them. */
public final class YLSplashActivity_MembersInjector {
  /**
   * The class only holds static setters and is never instantiated.
   */
  private YLSplashActivity_MembersInjector() {
  }

  public static void injectOkHttpClient(YLSplashActivity instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectAuthenticationManager(YLSplashActivity instance, AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectRequestCacheObservable(YLSplashActivity instance, RequestCacheObservable requestCacheObservable) {
    instance.requestCacheObservable = requestCacheObservable;
  }

  public static void injectBillingManager(YLSplashActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }
}
