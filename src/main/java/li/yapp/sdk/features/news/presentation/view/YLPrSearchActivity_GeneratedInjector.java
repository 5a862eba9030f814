/*
 * Declares the Hilt entry point for YLPrSearchActivity, installed in ActivityComponent. The
 * component implements injectYLPrSearchActivity to set that activity's injected members.
 */
package li.yapp.sdk.features.news.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLPrSearchActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLPrSearchActivity_GeneratedInjector {
  void injectYLPrSearchActivity(YLPrSearchActivity yLPrSearchActivity);
}
