/*
 * Entry point in the activity component; Hilt casts the component to it and calls
 * injectYLARCoreActivity to fill the activity's injected members.
 */
package li.yapp.sdk.features.ar.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLARCoreActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLARCoreActivity_GeneratedInjector {
  void injectYLARCoreActivity(YLARCoreActivity activity);
}
