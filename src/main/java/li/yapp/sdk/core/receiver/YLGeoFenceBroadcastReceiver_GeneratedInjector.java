/*
 * Hilt entry point on the singleton component through which the receiver's base class injects a
 * YLGeoFenceBroadcastReceiver instance.
 */
package li.yapp.sdk.core.receiver;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLGeoFenceBroadcastReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface YLGeoFenceBroadcastReceiver_GeneratedInjector {
  void injectYLGeoFenceBroadcastReceiver(YLGeoFenceBroadcastReceiver yLGeoFenceBroadcastReceiver);
}
