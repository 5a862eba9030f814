/*
 * Entry point in the activity component. Hilt_YLMainActivity casts the component to it and calls
 * injectYLMainActivity to set the main activity's fields.
 */
package li.yapp.sdk.core.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLMainActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLMainActivity_GeneratedInjector {
  void injectYLMainActivity(YLMainActivity yLMainActivity);
}
