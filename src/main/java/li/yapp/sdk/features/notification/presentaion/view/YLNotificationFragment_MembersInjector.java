package li.yapp.sdk.features.notification.presentaion.view;

import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase;
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase;

/** Sets the @Inject fields of YLNotificationFragment, one static method a field, as the component calls them. */
public final class YLNotificationFragment_MembersInjector {
  private YLNotificationFragment_MembersInjector() {
  }

  public static void injectApplicationDesignSettingsUseCase(YLNotificationFragment instance, GetApplicationDesignSettingsUseCase applicationDesignSettingsUseCase) {
    instance.applicationDesignSettingsUseCase = applicationDesignSettingsUseCase;
  }

  public static void injectUseCase(YLNotificationFragment instance, YLNotificationUseCase useCase) {
    instance.useCase = useCase;
  }
}
