/*
 * Declares the Dagger Hilt entry point, installed in the activity component, through which
 * YLWebActivity instances get their members injected.
 */
package li.yapp.sdk.view.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLWebActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLWebActivity_GeneratedInjector {
  void injectYLWebActivity(YLWebActivity yLWebActivity);
}
