/*
 * Static setters, one for each injected YLMainActivity field, each storing the value it is given.
 * Each writes only its own field, so they can run in any order. The fields must be visible from
 * this package for these assignments to compile.
 */
package li.yapp.sdk.core.presentation.view;

import li.yapp.sdk.core.presentation.PermissionManager;
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase;
import li.yapp.sdk.core.presentation.BillingManager;
import li.yapp.sdk.core.presentation.ReviewDialogManager;
import li.yapp.sdk.features.auth.AuthenticationManager;
import li.yapp.sdk.features.auth.data.YLAuthRepository;
import li.yapp.sdk.features.notification.YLNotifier;

/** Sets the @Inject fields of YLMainActivity, one static method a field, as the component calls them. */
public final class YLMainActivity_MembersInjector {
  /**
   * Private constructor, because the class only holds static methods.
   */
  private YLMainActivity_MembersInjector() {
  }

  /**
   * Each setter stores the reference it is given and does no checks, so a null passed in becomes
   * the field's value.
   */
  public static void injectNotifier(YLMainActivity instance, YLNotifier notifier) {
    instance.notifier = notifier;
  }

  public static void injectApplicationDesignSettingsUseCase(YLMainActivity instance, GetApplicationDesignSettingsUseCase applicationDesignSettingsUseCase) {
    instance.applicationDesignSettingsUseCase = applicationDesignSettingsUseCase;
  }

  public static void injectReviewDialogManager(YLMainActivity instance, ReviewDialogManager reviewDialogManager) {
    instance.reviewDialogManager = reviewDialogManager;
  }

  public static void injectAuthRepository(YLMainActivity instance, YLAuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectAuthenticationManager(YLMainActivity instance, AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectBillingManager(YLMainActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectPermissionManager(YLMainActivity instance, PermissionManager permissionManager) {
    instance.permissionManager = permissionManager;
  }
}
