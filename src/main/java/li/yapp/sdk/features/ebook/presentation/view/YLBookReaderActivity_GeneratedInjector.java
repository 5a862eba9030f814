/*
 * Hilt entry point in the activity component; Hilt_YLBookReaderActivity casts its component to
 * this interface and calls it once to inject the reader activity's fields.
 */
package li.yapp.sdk.features.ebook.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLBookReaderActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLBookReaderActivity_GeneratedInjector {
  void injectYLBookReaderActivity(YLBookReaderActivity yLBookReaderActivity);
}
