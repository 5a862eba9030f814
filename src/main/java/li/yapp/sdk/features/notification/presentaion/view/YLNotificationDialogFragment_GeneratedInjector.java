/*
 * Declares the Hilt entry point for YLNotificationDialogFragment, installed in FragmentComponent.
 * The component implements injectYLNotificationDialogFragment to set that dialog fragment's
 * injected members, such as its client.
 */
package li.yapp.sdk.features.notification.presentaion.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLNotificationDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLNotificationDialogFragment_GeneratedInjector {
  void injectYLNotificationDialogFragment(YLNotificationDialogFragment yLNotificationDialogFragment);
}
