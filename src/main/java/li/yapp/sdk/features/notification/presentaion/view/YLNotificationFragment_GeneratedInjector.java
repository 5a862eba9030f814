/*
 * Declares the Hilt entry point for YLNotificationFragment, installed in FragmentComponent. The
 * component implements injectYLNotificationFragment to set that fragment's injected members.
 */
package li.yapp.sdk.features.notification.presentaion.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLNotificationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLNotificationFragment_GeneratedInjector {
  void injectYLNotificationFragment(YLNotificationFragment yLNotificationFragment);
}
