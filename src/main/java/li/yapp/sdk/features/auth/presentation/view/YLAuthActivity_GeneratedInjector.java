/*
 * Lets the activity-level container fill YLAuthActivity's injected members; Hilt_YLAuthActivity
 * casts its component to this and calls it once.
 */
package li.yapp.sdk.features.auth.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLAuthActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLAuthActivity_GeneratedInjector {
  void injectYLAuthActivity(YLAuthActivity ylAuthActivity);
}
