package li.yapp.sdk.features.notification.presentaion.view;

import okhttp3.OkHttpClient;

/**
 * Sets the injected members of YLNotificationDialogFragment; the component calls it.
 */
public final class YLNotificationDialogFragment_MembersInjector {
  private YLNotificationDialogFragment_MembersInjector() {
  }

  public static void injectClient(YLNotificationDialogFragment instance, OkHttpClient client) {
    instance.client = client;
  }
}
