/*
 * An entry point on the activity component; Hilt_YLSplashActivity casts its component to this type
 * and calls the method below to set the splash activity's fields.
 */
package li.yapp.sdk;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLSplashActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLSplashActivity_GeneratedInjector {
  void injectYLSplashActivity(YLSplashActivity yLSplashActivity);
}
